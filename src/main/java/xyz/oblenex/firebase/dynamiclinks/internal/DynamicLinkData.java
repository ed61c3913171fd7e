/*
 * Holds the data of one resolved dynamic link and writes it as a safe parcel with field ids 1 to
 * 6, which DynamicLinkDataCreator reads back by the same ids. PendingDynamicLink wraps an instance
 * and stamps the creation time while it is still zero.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Data model used to get the data out of a dynamic link.
 */
public class DynamicLinkData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<DynamicLinkData> CREATOR =
            new DynamicLinkDataCreator();

    private String appName;

    private String link;

    private int version;

    /**
     * Zero means no creation time was set, and PendingDynamicLink replaces it with the current
     * clock time.
     */
    private long creationTime = 0;

    private Bundle extras = null;

    private Uri uri;

    public DynamicLinkData(
            String appName,
            String link,
            int version,
            long creationTime,
            Bundle extras,
            Uri uri) {
        this.appName = appName;
        this.link = link;
        this.version = version;
        this.creationTime = creationTime;
        this.extras = extras;
        this.uri = uri;
    }

    public final long getCreationTime() {
        return creationTime;
    }

    public final Bundle getExtras() {
        // Never returns null: when extras is null, each call returns a new empty Bundle, so
        // changes made to it are not stored.
        return extras == null ? new Bundle() : extras;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This local version is the header position returned by beginObjectHeader, not the version
        // field, which is written as this.version; finishObjectHeader needs it to close the
        // object.
        int version = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeString(out, 1, appName, false);
        SafeParcelWriter.writeString(out, 2, link, false);
        SafeParcelWriter.writeInt(out, 3, this.version);
        SafeParcelWriter.writeLong(out, 4, creationTime);
        // Because getExtras is used here, null extras are written as an empty bundle and read back
        // non-null.
        SafeParcelWriter.writeBundle(out, 5, getExtras(), false);
        SafeParcelWriter.writeParcelable(out, 6, uri, flags, false);

        SafeParcelWriter.finishObjectHeader(out, version);
    }

    public final void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public final String getLink() {
        return link;
    }
}
