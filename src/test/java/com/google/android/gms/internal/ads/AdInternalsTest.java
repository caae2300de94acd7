/*
 * Tests, from inside the SDK's package, the future that ll1 returns around a pm1's future under a
 * timeout, and the three answers of ObjectWrapperStub.asInterface: null, the local object, or a
 * proxy.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperProxy;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {

    /**
     * Gives ll1 a pm1 whose a() is 7 and whose c() wraps the delegate, plus the timeout and a new
     * single-thread scheduler, and returns ll1's c().
     */
    static a72 timed(final ListenableFuture<Object> delegate, long timeoutMillis) {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        return new ll1(new pm1() {
            @Override
            public int a() {
                return 7;
            }

            @Override
            public a72 c() {
                return new a72<>(delegate);
            }
        }, timeoutMillis, scheduler).c();
    }

    @Test
    public void timeoutOnlyWhenOverZero_failuresGiveNoValue() throws Exception {
        assertEquals("value", timed(Futures.immediateFuture((Object) "value"), 1000).get(5, TimeUnit.SECONDS));
        // A failed delegate, and one still pending when the 50 ms timeout passes, must both yield
        // null rather than throw.
        assertNull(timed(Futures.immediateFailedFuture(new IllegalStateException()), 1000).get(5, TimeUnit.SECONDS));
        assertNull(timed(SettableFuture.create(), 50).get(5, TimeUnit.SECONDS));

        // With a timeout of 0 the pending delegate must still be unfinished after 200 ms, four
        // times the timed case above.
        a72 untimed = timed(SettableFuture.create(), 0);
        Thread.sleep(200);
        assertFalse(untimed.isDone());
    }

    @Test
    public void asInterfaceGivesNullTheLocalObjectOrAProxy() {
        assertNull(ObjectWrapper.ObjectWrapperStub.asInterface(null));

        ObjectWrapper local = new ObjectWrapper.ObjectWrapperStub() {
        };
        assertSame(local, ObjectWrapper.ObjectWrapperStub.asInterface(local.asBinder()));

        // A plain Binder has no local interface attached, so asInterface must wrap it in a proxy
        // that returns the same binder.
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }
}
