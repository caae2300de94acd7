package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner listener.
 */
public abstract class AdListener {
    public static final String NO_FILL = "No ad to show.";

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(String error) {
    }
}
