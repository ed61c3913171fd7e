/*
 * Parcelable creator that rebuilds a zak from a safe-parcel stream. It reads the object header to
 * find the end offset, then loops over fields by id. Field 1 is read as an int and field 2 as a
 * zat, and any other field is skipped.
 */
package xyz.oblenex.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;

public final class zaj implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults remain if a field is absent: a null payload and a value of zero.
        zat payload = null;
        int value = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    value = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    payload = SafeParcelReader.createParcelable(parcel, readHeader, zat.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets a stream that carries extra fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Checks that the position equals the end offset from the header, and throws otherwise.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zak(value, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zak[size];
    }
}
