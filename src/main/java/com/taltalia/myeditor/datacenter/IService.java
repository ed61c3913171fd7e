/*
 * Binder IPC interface through which a client registers and unregisters IServiceCallback objects
 * with a service, laid out like generated AIDL code. A service subclasses Stub, whose onTransact
 * unmarshals incoming calls and invokes its own registerCallback or unregisterCallback. A client
 * turns the service's IBinder into an IService with Stub.asInterface: it gets the Stub itself in
 * the same process, or otherwise a Proxy that marshals each call into a Parcel. Default does
 * nothing, and a process-wide default implementation, set once through setDefaultImpl, receives
 * calls that the remote side does not handle.
 */
package com.taltalia.myeditor.datacenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface {
    void registerCallback(IServiceCallback callback) throws RemoteException;

    void unregisterCallback(IServiceCallback callback) throws RemoteException;

    /**
     * No-op implementation; asBinder returns null, so it has no binder to hand to another process.
     */
    class Default implements IService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerCallback(IServiceCallback callback) throws RemoteException {

        }

        @Override
        public void unregisterCallback(IServiceCallback callback) throws RemoteException {

        }
    }

    public static abstract class Stub extends Binder implements IService {

        /**
         * This token is written by Proxy, checked by enforceInterface in onTransact, and used as
         * the lookup key in asInterface; both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.taltalia.myeditor.datacenter.IService";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION; client and service must share
         * this numbering, or calls reach the wrong method.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface finds the object registered by attachInterface in the Stub
                // constructor when obj lives in this process, so local calls skip marshalling.
                IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
                if (iface != null && iface instanceof IService) {
                    return ((IService) iface);
                }

                return new Proxy(obj);
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets asInterface return it
            // directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback: {
                    // enforceInterface throws SecurityException if the caller wrote a different
                    // interface token, which rejects a mismatched client before the binder is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    registerCallback(IServiceCallback.Stub.asInterface(binder));
                    // Writes the no-exception header that Proxy's readException expects to find in
                    // the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    unregisterCallback(IServiceCallback.Stub.asInterface(binder));
                    reply.writeNoException();
                    return true;
                }

                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles system transactions and returns
                    // false for everything else.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static IService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can be set only once per process; a second call throws even when given the same value,
         * and a null argument is ignored and returns false.
         */
        public static boolean setDefaultImpl(IService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else{
                return false;
            }
        }

        private static class Proxy implements IService {

            /**
             * Process-wide fallback shared by all Proxy instances; it is used when the remote
             * returns false from transact.
             */
            public static IService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(IServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // transact returns false when the remote Stub did not handle the code, for
                    // example when its onTransact does not know it; only then, and only if a
                    // default implementation is set, is the call served locally instead.
                    if (!mRemote.transact(TRANSACTION_registerCallback, data, reply, 0) && IService.Stub.getDefaultImpl() != null) {
                        IService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Rethrows on this side any exception the service wrote into the reply; a
                    // normal reply just consumes the header.
                    reply.readException();
                } finally {
                    // Parcels come from a pool, so both are returned even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Applies the same fallback rule as registerCallback, using the unregister
                    // transaction code.
                    if (!mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0) && IService.Stub.getDefaultImpl() != null) {
                        IService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
