/*
 * Sends resolveLink requests over a binder to the dynamic links service.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import xyz.oblenex.android.gms.internal.firebase_dynamic_links.zzb;
import xyz.oblenex.android.gms.internal.firebase_dynamic_links.zzd;

public final class DynamicLinksServiceProxy extends zzb implements IDynamicLinksService {
  DynamicLinksServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
  }

  @Override
  public final void resolveLink(IDynamicLinksCallbacks dynamicLinksCallbacks, String url)
      throws RemoteException {
    // The callbacks are written before the url, and the request goes out with transaction code 1;
    // the receiving side must read the arguments in this same order.
    Parcel parcel = zza();
    zzd.zza(parcel, dynamicLinksCallbacks);
    parcel.writeString(url);
    zza(1, parcel);
  }
}
