/*
 * Client-side proxy that holds a remote binder under the same IObjectWrapper descriptor as the
 * stub.
 */
package wrapper;

import android.os.IBinder;

import binder.BinderProxy;

public final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
