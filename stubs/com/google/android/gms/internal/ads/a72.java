package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Stand-in for the ad SDK's internal future type: a Guava ListenableFuture.
 */
public class a72<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    public a72(ListenableFuture<V> delegate) {
        super(delegate);
    }
}
