/*
 * Builds one of four values on each c() call, the case chosen by the integer given at
 * construction, with b holding the input that case needs and cast to that case's type.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public final class oo0 implements fp2 {
    public final int a;
    public final Object b;

    public oo0(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object c() {
        switch (this.a) {
            case 0:
                Object obj;
                no0 component = (no0) this.b;
                // A missing listener is replaced by a fresh mo0, so case 0 always returns an fv0
                // bound to executor vb0.f.
                vt0 listener = (vt0) component.i;
                if (listener != null) {
                    obj = new fv0(listener, vb0.f);
                } else {
                    obj = new fv0(new mo0(), vb0.f);
                }
                return obj;
            case 1:
                // Case 1 always returns an empty set.
                Set set = Collections.emptySet();
                y3_2.f(set);
                return set;
            case 2:
                Context context = ((sh0) ((op2) this.b)).a();
                return new o51(context);
            // Every selector other than 0, 1 or 2 lands here and returns field o.
            default:
                String value = ((io1) this.b).a.o;
                y3_2.f(value);
                return value;
        }
    }
}
