/*
 * Handles a reload request from the JS engine: under the engine's lock it starts a reload only
 * when field g is 0, then registers the held handler for "/requestReload".
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

import reload.ReloadHolder;

public final class o00 implements cy {
    public final z00 j;
    public final e00 h;
    public final ReloadHolder i;

    public o00(z00 jsEngine, k00 jsHandler, ReloadHolder holder) {
        this.j = jsEngine;
        this.h = jsHandler;
        this.i = holder;
    }

    @Override
    public final void b(Object obj, Map map) {
        a10 source = (a10) obj;
        // Locking on the engine's object keeps the check of g and its change to 2 together, so two
        // requests arriving at once cannot both see 0 and both call b().
        synchronized (this.j.a) {
            jb0.d("JS Engine is requesting an update");
            if (this.j.g == 0) {
                jb0.d("Starting reload.");
                this.j.g = 2;
                this.j.b();
            }
            this.h.M0("/requestReload", (cy) this.i.handler);
        }
    }
}
