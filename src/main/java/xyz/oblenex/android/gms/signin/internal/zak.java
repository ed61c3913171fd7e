package xyz.oblenex.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

/**
 * The sign-in request sent to the sign-in service (zae): a version code and the account request
 * (which account, session id, signed-in Google account). Read back by zaj.
 */
public final class zak extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zak> CREATOR = new zaj();

    final int zaa;
    private final zat zab;

    zak(int versionCode, zat resolveAccountRequest) {
        this.zaa = versionCode;
        this.zab = resolveAccountRequest;
    }

    public zak(zat resolveAccountRequest) {
        this(1, resolveAccountRequest);
    }

    public final zat zaa() {
        return zab;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, zaa);
        SafeParcelWriter.writeParcelable(out, 2, zab, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
