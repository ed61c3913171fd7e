/*
 * Rebuilds a DynamicLinkData from a safe parcel by reading tagged fields until the object's end
 * and passing them to the constructor. The ids 1 to 6 must match those written by
 * DynamicLinkData.writeToParcel, and an id that is absent leaves its local at the default set
 * below.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcel creator for the {@link DynamicLinkData} class.
 */
public final class DynamicLinkDataCreator implements Parcelable.Creator<DynamicLinkData> {

    @Override
    public final DynamicLinkData createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of the object, which bounds the loop
        // below.
        int size = SafeParcelReader.validateObjectHeader(parcel);
        String appName = null;
        String link = null;
        int version = 0;
        long creationTime = 0;
        Bundle extras = null;
        Uri uri = null;
        // Fields may arrive in any order; for example, a parcel holding only ids 2 and 4 yields a
        // link and a creation time with a null app name, version 0 and null extras.
        while (parcel.dataPosition() < size) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    appName = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 2:
                    link = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 3:
                    version = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 4:
                    creationTime = SafeParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 5:
                    extras = SafeParcelReader.createBundle(parcel, fieldHeader);
                    break;
                case 6:
                    uri = SafeParcelReader.createParcelable(parcel, fieldHeader, Uri.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel that carries extra fields can still be
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, size);

        return new DynamicLinkData(appName, link, version, creationTime, extras, uri);
    }

    @Override
    public final DynamicLinkData[] newArray(int size) {
        return new DynamicLinkData[size];
    }

}
