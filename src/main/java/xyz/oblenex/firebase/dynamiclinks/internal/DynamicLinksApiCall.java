/*
 * Sends one link resolution request to the remote service and ties its answer to a task. doExecute
 * wraps the completion source in a ResultCallback, which completes it and logs analytics when the
 * service calls back, and then passes that callback and the link to resolveLink.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.connector.AnalyticsConnector;

/** ApiCall handler used to convert a callback into a Task. */
final class DynamicLinksApiCall extends TaskApiCall {

  private final String dynamicLink;
  private final AnalyticsConnector analyticsConnector;

  DynamicLinksApiCall(AnalyticsConnector analyticsConnector, String dynamicLink) {
    this.dynamicLink = dynamicLink;
    this.analyticsConnector = analyticsConnector;
  }

  @Override
  protected final void doExecute(
      Api.AnyClient anyClient, TaskCompletionSource completionSource)
      throws RemoteException {
    // The cast holds because DynamicLinksClientBuilder builds DynamicLinksClient clients for this API.
    DynamicLinksClient dynamicLinksClient = (DynamicLinksClient) anyClient;
    // The callback must exist before resolveLink is called, since the service reports the result
    // through it and not through a return value.
    ResultCallback resultCallback = new ResultCallback(analyticsConnector, completionSource);
    String dl = dynamicLink;

    IDynamicLinksService service = (IDynamicLinksService) dynamicLinksClient.getService();
    service.resolveLink(resultCallback, dl);
  }
}
