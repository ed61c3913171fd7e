package xyz.oblenex.android.gms.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class zac extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException for options of another type; null passes through.
        SignInOptions signInOptions = (SignInOptions) options;
        // Null options fall back to the shared default, so SignInClientImpl never gets null from
        // here.
        if (signInOptions == null) {
            signInOptions = SignInOptions.zaa;
        }
        // Passes true here; the zae builder passes false. The served client takes its options as a
        // bundle; these options hold only defaults, which is what the client settings' bundle carries.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), callbacks, onConnectionFailedListener);
    }
}
