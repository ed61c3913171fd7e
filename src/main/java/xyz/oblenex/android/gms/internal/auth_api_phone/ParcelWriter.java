package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Writes the arguments of the SMS retriever service calls into a request parcel.
 */
final class ParcelWriter {

    private ParcelWriter() {
    }

    /** A callback travels as its binder (null when there is none). */
    static void write(Parcel parcel, IInterface callback) {
        parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
    }
}
