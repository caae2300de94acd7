/*
 * Wraps Guava's withTimeout and catching results back into a72.
 */
package futures;

import com.google.android.gms.internal.ads.a72;
import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ad SDK's future helpers; hands on to Guava's Futures.
 */
public final class FutureUtils {
    public static <V> a72<V> withTimeout(a72<V> future, long time, TimeUnit unit, ScheduledExecutorService scheduler) {
        return new a72<>(Futures.withTimeout(future, time, unit, scheduler));
    }

    public static <V, X extends Throwable> a72<V> catching(a72<V> future, Class<X> type, Function<? super X, ? extends V> fallback, Executor executor) {
        return new a72<>(Futures.catching(future, type, fallback, executor));
    }
}
