/*
 * Client builder that casts its options to zae and creates a SignInClientImpl with the flag false,
 * using the bundle from zae.zaa(). The options must be a zae or null; any other type makes the
 * cast throw ClassCastException.
 */
package xyz.oblenex.android.gms.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class zab extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        zae noOptions = (zae) options;
        return new SignInClientImpl(context, looper, false, clientSettings, zae.zaa(), callbacks, onConnectionFailedListener);
    }
}
