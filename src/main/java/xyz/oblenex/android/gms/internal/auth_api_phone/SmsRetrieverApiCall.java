/*
 * Base for SMS retriever task calls: doExecute unwraps the client's service and keeps the
 * completion source, the subclass's callService makes the remote call, and setStatusResult later
 * completes the task.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

abstract class SmsRetrieverApiCall extends TaskApiCall implements CallbackHolder {
    private TaskCompletionSource<Void> completionSource;

    protected abstract void callService(SmsRetrieverApi apiService) throws RemoteException;

    @Override
    protected void doExecute(Api.AnyClient client, TaskCompletionSource taskCompletionSource) throws RemoteException {
        SmsRetrieverClient smsRetrieverClient = (SmsRetrieverClient) client;
        // Stored before callService, since the callback may call setStatusResult at any point
        // after that; until doExecute runs the field is null.
        this.completionSource = taskCompletionSource;
        callService((SmsRetrieverApi) smsRetrieverClient.getService());
    }

    protected final void setStatusResult(Status status) {
        // Completes the task on a success status, otherwise fails it with an ApiException built
        // from the status.
        TaskUtil.setResultOrApiException(status, completionSource);
    }
}
