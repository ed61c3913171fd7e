/*
 * Supplies the Dynamic Links API with its client: buildClient makes a DynamicLinksClient from the
 * context, looper, client settings and connection listeners it is given.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Client builder for {@link DynamicLinksClient}.
 */
final class DynamicLinksClientBuilder
        extends Api.AbstractClientBuilder<DynamicLinksClient, Api.ApiOptions.NoOptions> {

    @Override
    public final DynamicLinksClient buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Api.ApiOptions.NoOptions options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The NoOptions argument is dropped because the client takes no options; everything else
        // is passed through unchanged.
        return new DynamicLinksClient(
                context,
                looper,
                clientSettings,
                connectionCallbacks,
                onConnectionFailedListener);
    }
}
