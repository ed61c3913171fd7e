package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import xyz.oblenex.firebase.analytics.connector.a_2;

/** ApiCall handler used to convert a callback into a Task. */
final class DynamicLinksApiCall extends TaskApiCall {

  private final String dynamicLink;
  private final a_2 analyticsConnector;

  DynamicLinksApiCall(a_2 analyticsConnector, String dynamicLink) {
    this.dynamicLink = dynamicLink;
    this.analyticsConnector = analyticsConnector;
  }

  @Override
  protected final void doExecute(
      Api.AnyClient anyClient, TaskCompletionSource completionSource)
      throws RemoteException {
    // The cast holds because DynamicLinksClientBuilder builds d clients for this API.
    d dynamicLinksClient = (d) anyClient;
    // The callback completes the given task; the connector may be null.
    ResultCallback resultCallback = new ResultCallback(analyticsConnector, completionSource);
    String dl = dynamicLink;

    try {
      IDynamicLinksService service = (IDynamicLinksService) dynamicLinksClient.getService();
      // The link is passed as given; the result arrives later on the callback, not from this call.
      service.resolveLink(resultCallback, dl);
    } catch (RemoteException ignored) {
    }
  }
}
