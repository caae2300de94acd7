/*
 * Builds a banner-size AdView with the banner unit id from resources, hooks BannerAdListener to
 * show or hide the activity's adContainer, adds the view to that container and requests an ad. It
 * reads adContainer, so initAds must have set it first.
 */
package ads;

import com.draladex.photoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;

/**
 * Posted on the activity's ad block: puts a banner view in it and loads a banner.
 */
public final class BannerLoader implements Runnable {
    public final BaseActivity activity;

    public BannerLoader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The new view is kept in the activity's adView field, so each run replaces whatever
        // banner reference the activity held before.
        activity.adView = new AdView(activity);
        activity.adView.setAdSize(AdSize.BANNER);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        activity.adView.setAdListener(new BannerAdListener(activity));
        activity.adContainer.addView(activity.adView);
        activity.adView.loadAd(new AdRequest(new AdRequest.Builder()));
    }
}
