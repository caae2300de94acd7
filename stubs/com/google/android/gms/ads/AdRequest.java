package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request and its builder.
 */
public final class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
