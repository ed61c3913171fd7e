/*
 * Carries one warning message across processes in safe-parcel form. writeToParcel writes the
 * message as field 2 inside an object header, and CREATOR reads such a parcel back. The reader
 * takes field 2 and skips every other field id, so a parcel with extra fields still reads. A
 * parcel without field 2 gives a warning whose message is null.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One warning the link service attached to a resolved dynamic link (field 2: its message).
 */
public final class zzr extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzr> CREATOR = new Parcelable.Creator<zzr>() {
        @Override
        public zzr createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String message = null;
            // Reads header after header until it reaches the end offset that validateObjectHeader
            // returned; ensureAtEnd then checks that the position stopped exactly there.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) {
                    message = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzr(message);
        }

        @Override
        public zzr[] newArray(int size) {
            return new zzr[size];
        }
    };

    private final String message;

    public zzr(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // With false, a null message is left out of the parcel instead of written as null, and
        // reading such a parcel gives null back.
        SafeParcelWriter.writeString(out, 2, message, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
