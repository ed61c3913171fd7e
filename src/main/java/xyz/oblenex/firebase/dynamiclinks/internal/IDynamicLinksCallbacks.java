/*
 * Declares the two results the dynamic links service can send back, each a Status with its data;
 * DynamicLinksCallbackStub dispatches incoming transactions to them.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface IDynamicLinksCallbacks extends IInterface {
  void onDynamicLinkData(Status status, DynamicLinkData linkData)
      throws RemoteException;

  void onResolvedLink(
      Status status, ResolvedDynamicLink linkData)
      throws RemoteException;
}
