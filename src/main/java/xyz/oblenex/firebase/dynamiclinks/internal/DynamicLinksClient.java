/*
 * Connects to the dynamic links service through the Play services client base. GmsClient binds
 * with the start action, then passes the binder it gets to createServiceInterface, which checks
 * the binder against the service descriptor. A binder from this same process already carries the
 * interface and is used as it is. Any other binder is wrapped in DynamicLinksServiceProxy, which
 * sends the calls across the process boundary.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The Play services client that binds the dynamic links service (API code 131).
 */
public class DynamicLinksClient extends GmsClient<IDynamicLinksService> {

    /**
     * GmsClient binds to the service with this intent action.
     */
    static final String SERVICE_ACTION = "com.google.firebase.dynamiclinks.service.START";
    static final String SERVICE_DESCRIPTOR = "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";

    public DynamicLinksClient(Context context, Looper looper, ClientSettings clientSettings,
                              GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                              GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 131, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected String getStartServiceAction() {
        return SERVICE_ACTION;
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    @Override
    protected IDynamicLinksService createServiceInterface(IBinder binder) {
        // When binding gave no binder, no interface is returned, rather than a proxy wrapped
        // around null.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface gives an object only when a service in this process registered under
        // this descriptor; otherwise it gives null, and the proxy path is taken.
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        if (local instanceof IDynamicLinksService) {
            return (IDynamicLinksService) local;
        }
        return new DynamicLinksServiceProxy(binder);
    }

    @Override
    public int getMinApkVersion() {
        return 12451000;
    }
}
