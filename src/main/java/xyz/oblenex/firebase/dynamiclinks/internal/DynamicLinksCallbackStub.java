/*
 * Receives binder transactions for the callbacks interface and turns each one into a call on the
 * matching method, which subclasses such as ResultCallback implement.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import xyz.oblenex.android.gms.internal.firebase_dynamic_links.zza;
import xyz.oblenex.android.gms.internal.firebase_dynamic_links.zzd;

/**
 * Binder stub that dispatches incoming transactions to the {@link IDynamicLinksCallbacks} methods.
 */
public abstract class DynamicLinksCallbackStub extends zza implements IDynamicLinksCallbacks {

  public DynamicLinksCallbackStub() {
    super("com.google.firebase.dynamiclinks.internal.IDynamicLinksCallbacks");
  }

  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Code 1 reads a Status and then a DynamicLinkData and calls onDynamicLinkData; code 2 reads a
    // Status and then a ResolvedDynamicLink and calls onResolvedLink; any other code returns false
    // so the transaction is reported as not handled.
    switch (code) {
      case 1:
        {
          onDynamicLinkData(zzd.zza(data, Status.CREATOR), zzd.zza(data, DynamicLinkData.CREATOR));
          return true;
        }
      case 2:
        {
          onResolvedLink(
              zzd.zza(data, Status.CREATOR), zzd.zza(data, ResolvedDynamicLink.CREATOR));
          return true;
        }
      default:
        {
          return false;
        }
    }
  }
}
