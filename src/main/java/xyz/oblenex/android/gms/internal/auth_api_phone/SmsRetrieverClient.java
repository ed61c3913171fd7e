/*
 * GmsClient subclass that names the service's start action and interface descriptor, and turns the
 * binder Play services hands back into an SmsRetrieverApi. The descriptor is used both to identify
 * the service and to look for an implementation in the same process.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The Play services client of the SMS retriever service: binds the service by its start action
 * and talks to it through SmsRetrieverApiProxy.
 */
final class SmsRetrieverClient extends GmsClient<SmsRetrieverApi> {

    /**
     * Passed to GmsClient as the service id.
     */
    private static final int SERVICE_ID = 126;
    private static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";

    SmsRetrieverClient(Context context, Looper looper, ClientSettings settings,
                       ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, SERVICE_ID, settings, connectionCallbacks, failedListener);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override
    protected String getServiceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected SmsRetrieverApi createServiceInterface(IBinder binder) {
        // No binder gives no interface.
        if (binder == null) {
            return null;
        }
        // If the binder lives in this process and implements SmsRetrieverApi, it is used directly;
        // otherwise calls go through a proxy over the binder.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof SmsRetrieverApi ? (SmsRetrieverApi) local : new SmsRetrieverApiProxy(binder);
    }
}
