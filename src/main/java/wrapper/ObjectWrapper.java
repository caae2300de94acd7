/*
 * Binder interface for the IObjectWrapper descriptor, with an abstract stub for local
 * implementations. The stub's asInterface turns an IBinder into an ObjectWrapper, returning the
 * same-process implementation directly or wrapping a remote binder in ObjectWrapperProxy.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderStub;

public interface ObjectWrapper extends IInterface {
    abstract class ObjectWrapperStub extends BinderStub implements ObjectWrapper {
        public ObjectWrapperStub() {
            // The descriptor must equal the one ObjectWrapperProxy passes, or local lookup and
            // remote calls will not line up.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        // Returns the local implementation if the binder lives in this process, else a proxy for it.
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // queryLocalInterface finds the implementation only within the same process; otherwise
            // it returns null, and the proxy is built.
            if (localInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) localInterface;
            }
            return new ObjectWrapperProxy(binder);
        }
    }
}
