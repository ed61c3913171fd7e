/*
 * Defines the Dynamic Links API by binding its name to the builder that makes DynamicLinksClient
 * instances and to the key that identifies them. It exposes this API as a GoogleApi that takes no
 * options.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Dynamic Links implementation of {@link GoogleApi}.
 */
public final class DynamicLinksApi extends GoogleApi<Api.ApiOptions.NoOptions> {

    private static final Api.ClientKey<DynamicLinksClient> CLIENT_KEY =
            new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<DynamicLinksClient, Api.ApiOptions.NoOptions> BUILDER = new DynamicLinksClientBuilder();

    private static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>(
                    "DynamicLinks.API",
                    BUILDER,
                    CLIENT_KEY);

    public DynamicLinksApi(Context context) {
        // Null is passed as the options because the API takes NoOptions; default settings are
        // used.
        super(
                context,
                API,
                null,
                GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
