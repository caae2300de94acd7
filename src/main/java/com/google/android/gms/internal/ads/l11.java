/*
 * Forwards a message's "asset" entry, with the object from the provider given at construction, to
 * a listener fetched from the registry's map by the ad's key; a RemoteException is logged, not
 * rethrown.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.Map;

public final class l11 implements cy {
    public final s11 i;
    public final uv h;
    public final bp2 j;

    public l11(ly0 registry, dy0 ad, s11 clickHandler, bp2 assetProvider) {
        // Looked up once at construction, so map entries added later are not seen; getOrDefault
        // yields null when the key is absent.
        this.h = (uv) registry.g.getOrDefault(ad.S(), null);
        this.i = clickHandler;
        this.j = assetProvider;
    }

    @Override
    public final void b(Object obj, Map map) {
        String str = (String) map.get("asset");
        try {
            this.h.x1((mv) this.j.c(), str);
        } catch (RemoteException e) {
            jb0.f("Failed to call onCustomClick for asset " + str + ".", e);
        }
    }
}
