/*
 * Holds the outcome of resolving a link, which is the link, a preview link and a list of warnings,
 * and writes it as a safe parcel with field ids 1 to 3 that ResolvedDynamicLinkCreator reads back
 * by the same ids.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Data model used to get the data from a resolved dynamic link.
 */
public final class ResolvedDynamicLink extends AbstractSafeParcelable {

  public static final Parcelable.Creator<ResolvedDynamicLink> CREATOR =
      new ResolvedDynamicLinkCreator();
  private final Uri link;
  private final Uri previewLink;
  /**
   * Stored as given, without a copy, so the caller's list is shared; it is null when the parcel
   * carried no warnings.
   */
  private final List<zzr> warnings;

  public ResolvedDynamicLink(
      Uri link,
      Uri previewLink,
      List<zzr> warnings) {
    this.link = link;
    this.previewLink = previewLink;
    this.warnings = warnings;
  }

  public final Uri getLink() {
    return link;
  }

  public final Uri getPreviewLink() {
    return previewLink;
  }

  public final List<zzr> getWarnings() {
    return warnings;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // version is the header position from beginObjectHeader, which finishObjectHeader needs to
    // close the object.
    int version = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, getLink(), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, getPreviewLink(), flags, false);
    SafeParcelWriter.writeTypedList(parcel, 3, getWarnings(), false);
    SafeParcelWriter.finishObjectHeader(parcel, version);
  }
}
