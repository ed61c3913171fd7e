package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service that resolves dynamic links.
 */
public interface IDynamicLinksService extends IInterface {
  /**
   * Resolves a dynamic link and reports the result to the callbacks.
   *
   * @param dynamicLinksCallbacks Callback for required result.
   * @param url dynamic link.
   */
  void resolveLink(IDynamicLinksCallbacks dynamicLinksCallbacks, String url)
      throws RemoteException;
}
