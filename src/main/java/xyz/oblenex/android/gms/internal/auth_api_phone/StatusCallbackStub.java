package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * The receiving end of a StatusCallback: transaction 1 carries the Status of the finished call
 * (a flag, then the status parcelable) and is handed to onResult.
 */
abstract class StatusCallbackStub extends ServiceStub implements StatusCallback {

    static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";

    StatusCallbackStub() {
        super(DESCRIPTOR);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : null;
        onResult(status);
        return true;
    }
}
