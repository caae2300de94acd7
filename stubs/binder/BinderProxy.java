package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the ad SDK's remote binder base: keeps the remote binder and its descriptor.
 */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
