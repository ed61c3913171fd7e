/*
 * Handles the service's dynamic link answer. It completes the pending task with a
 * PendingDynamicLink, or with an error taken from the status, and then forwards any analytics data
 * carried in the link's extras; onResolvedLink keeps the inherited UnsupportedOperationException.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import xyz.oblenex.firebase.dynamiclinks.PendingDynamicLink;

/**
 * Converts {@link DynamicLinksCallbackStub}-based request to a task-based request.
 */
final class ResultCallback extends UnsupportedCallbacks {

    private final AnalyticsConnector analyticsConnector;
    private final TaskCompletionSource<PendingDynamicLink> completionSource;

    public ResultCallback(
            AnalyticsConnector analyticsConnector,
            TaskCompletionSource<PendingDynamicLink> completionSource) {
        this.analyticsConnector = analyticsConnector;
        this.completionSource = completionSource;
    }

    @Override
    public final void onDynamicLinkData(
            Status status, DynamicLinkData data) {
        // The task is completed first so callers get their result even when logging is skipped
        // below; null data gives a null result.
        TaskUtil.setResultOrApiException(
                status, data == null ? null : new PendingDynamicLink(data), completionSource);
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras().getBundle("scionData");

        if (bundle == null || bundle.keySet() == null) {
            return;
        }

        if (analyticsConnector == null) {
            return;
        }

        // Each key of the scionData bundle becomes one event with origin fdl, that key as its name
        // and the nested bundle as its parameters; two keys give two events.
        for (String key : bundle.keySet()) {
            Bundle params = bundle.getBundle(key);
            analyticsConnector.logEvent("fdl", key, params);
        }
    }
}
