/*
 * Wraps another pm1 so its future gets an optional time limit and a failure handler: a() is
 * forwarded unchanged, and c() decorates the delegate's future each time it is called.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ll1 implements pm1 {
    public final pm1 a;
    public final ScheduledExecutorService c;
    public final long b;

    public ll1(pm1 delegate, long timeoutMillis, ScheduledExecutorService scheduler) {
        this.a = delegate;
        this.b = timeoutMillis;
        this.c = scheduler;
    }

    @Override
    public final int a() {
        return this.a.a();
    }

    @Override
    public final a72 c() {
        a72 future = this.a.c();
        long j = this.b;
        // Zero or negative disables the limit; a value of 500 bounds the future to 500 ms,
        // scheduled on c.
        if (j > 0) {
            future = futures.FutureUtils.withTimeout(future, j, TimeUnit.MILLISECONDS, this.c);
        }
        // Any Throwable, including a timeout from the step above, is routed to kl1.a, run on
        // vb0.f.
        return futures.FutureUtils.catching(future, Throwable.class, kl1.a, vb0.f);
    }
}
