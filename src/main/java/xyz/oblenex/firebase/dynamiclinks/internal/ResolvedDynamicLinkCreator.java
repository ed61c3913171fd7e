/*
 * Rebuilds a ResolvedDynamicLink from a safe parcel by reading tagged fields up to the object's
 * end. Ids 1 and 2 are Uris and id 3 is a typed list of zzr items, matching
 * ResolvedDynamicLink.writeToParcel.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Parcel creator for {@link ResolvedDynamicLink}. */
public final class ResolvedDynamicLinkCreator implements Parcelable.Creator<ResolvedDynamicLink> {
  @Override
  public final ResolvedDynamicLink createFromParcel(Parcel parcel) {
    // Despite its name, this holds the end position of the object, which bounds the loop.
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    Uri link = null;
    Uri previewLink = null;
    ArrayList<zzr> warnings = null;
    // Unknown ids are skipped, and ids that never appear leave their values null, so a parcel with
    // only id 1 gives a null preview link and null warnings.
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          link = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
          break;
        case 2:
          previewLink = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
          break;
        case 3:
          warnings = SafeParcelReader.createTypedList(parcel, readHeader, zzr.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new ResolvedDynamicLink(link, previewLink, warnings);
  }

  @Override
  public final ResolvedDynamicLink[] newArray(int size) {
    return new ResolvedDynamicLink[size];
  }
}
