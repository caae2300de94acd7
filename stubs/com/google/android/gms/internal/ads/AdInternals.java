/*
 * Declares the internal types and members used by other SDK classes, mostly empty; kl1 maps any
 * failure to null, vb0 runs work on the calling thread, and y3_2.f throws on null.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/*
 * Stand-ins for the ad SDK's internal types that l11, ll1, o00 and oo0 use. The app never runs
 * those classes; these give them the members they call and nothing more.
 */

interface cy {
    void b(Object obj, Map map);
}

interface mv {
}

interface uv {
    void x1(mv asset, String name) throws RemoteException;
}

interface bp2 {
    Object c();
}

interface s11 {
}

interface fp2 {
    Object c();
}

interface op2 {
}

interface pm1 {
    int a();

    a72 c();
}

final class ly0 {
    final Map<Object, Object> g = new HashMap<>();
}

final class dy0 {
    Object S() {
        return this;
    }
}

final class jb0 {
    static void d(String message) {
        Log.d("Ads", message);
    }

    static void f(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}

/** The fallback of a future that failed: no value. */
final class kl1 implements Function<Throwable, Object> {
    static final kl1 a = new kl1();

    @Override
    public Object apply(Throwable error) {
        return null;
    }
}

final class vb0 {
    static final Executor f = MoreExecutors.directExecutor();
}

class e00 {
    void M0(String path, cy handler) {
    }
}

final class k00 extends e00 {
}

final class z00 {
    final Object a = new Object();
    int g;

    void b() {
    }
}

final class a10 {
}

class vt0 {
}

final class mo0 extends vt0 {
}

final class no0 {
    Object i;
}

final class fv0 {
    fv0(vt0 listener, Executor executor) {
    }
}

final class y3_2 {
    static void f(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}

final class sh0 implements op2 {
    private final Context context;

    sh0(Context context) {
        this.context = context;
    }

    Context a() {
        return context;
    }
}

final class o51 {
    o51(Context context) {
    }
}

final class io1 {
    Settings a;

    static final class Settings {
        String o;
    }
}
