package ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import base.BaseActivity;

/**
 * Shows the ad block once a banner has loaded; keeps it gone otherwise.
 */
public final class BannerAdListener extends AdListener {
    public final BaseActivity activity;

    public BannerAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(String error) {
        activity.adContainer.setVisibility(View.GONE);
    }
}
