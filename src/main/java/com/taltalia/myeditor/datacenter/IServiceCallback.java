/*
 * Defines a one-method binder callback, onNotify(method, result, data), with its hand-written
 * binder plumbing. Stub is the receiving side, and asInterface turns an IBinder into something
 * callable: the Stub itself when it lives in the same process, otherwise a Proxy that marshals the
 * call across. Proxy writes the interface token, the method, the result, and then a presence flag
 * followed by the Bundle. Stub.onTransact reads these back in exactly the same order, so any
 * change to the wire format must be made on both sides together.
 */
package com.taltalia.myeditor.datacenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the social data service (AIDL style, like IService): the service reports the result
 * of a social method with its code and data.
 */
public interface IServiceCallback extends IInterface {

    void onNotify(String method, int result, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallback {

        private static final String DESCRIPTOR = "com.taltalia.myeditor.datacenter.IServiceCallback";
        /**
         * This is the only transaction code; onTransact hands any other code to Binder's default
         * handling.
         */
        static final int TRANSACTION_onNotify = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // can return it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub is returned as it is and calls skip parcelling; a
            // remote binder gets wrapped in a Proxy instead.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceCallback) {
                return (IServiceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onNotify) {
                // Checks the token that Proxy wrote with writeInterfaceToken, and rejects parcels
                // meant for another interface.
                data.enforceInterface(DESCRIPTOR);
                String method = data.readString();
                int result = data.readInt();
                // The 0/1 flag mirrors Proxy.onNotify: a 0 means the sender passed a null Bundle.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onNotify(method, result, bundle);
                // Writes the no-exception marker that the caller's reply.readException expects.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify(String method, int result, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    data.writeInt(result);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A flags value of 0 makes this a synchronous call that waits for the reply,
                    // unlike FLAG_ONEWAY.
                    remote.transact(TRANSACTION_onNotify, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
