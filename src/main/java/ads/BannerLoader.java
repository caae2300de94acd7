package ads;

import com.draladex.photoframes.R;

import base.BaseActivity;
import v2.e_2;
import v2.f_2;
import v2.g_2;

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
        activity.adView = new g_2(activity);
        activity.adView.setAdSize(f_2.j_3);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        activity.adView.setAdListener(new BannerAdListener(activity));
        activity.adContainer.addView(activity.adView);
        activity.adView.b(new e_2(new e_2.a_2()));
    }
}
