package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view. No ad network is reached: every load answers "no ad"
 * through the listener, so the app's own code runs on.
 */
public class AdView extends View {
    /** Set only by a test's own call: loads then answer with a banner. */
    public static boolean fill;

    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequest request) {
        if (adListener == null) {
            return;
        }
        if (fill) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdListener.NO_FILL);
        }
    }
}
