package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's full-screen ads (interstitial and app-open). No ad network is
 * reached: every load answers "no ad", so the callers' own flow goes on.
 */
public final class FullScreenAd {

    public interface LoadCallback {
        void onAdLoaded(FullScreenAd ad);

        void onAdFailedToLoad(String error);
    }

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        Log.i("Ads", "No ad for " + adUnitId);
        callback.onAdFailedToLoad(AdListener.NO_FILL);
    }

    public void show(Activity activity) {
    }
}
