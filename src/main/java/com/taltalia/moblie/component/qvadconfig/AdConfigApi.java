/*
 * Declares the remote call that sends a request body to the advertise config path and emits a
 * single AdConfigResp.
 */
package com.taltalia.moblie.component.qvadconfig;

import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;

import peltevo.annotations.MethodTitle;
import peltevo.annotations.ParamMarker;

import io.reactivex.Single;

import okhttp3.RequestBody;

public interface AdConfigApi {

    final class AdConfigApiHolder {
        private AdConfigApiHolder() {}
        static final AdConfigApiHolder instance = new AdConfigApiHolder();
    }

    @MethodTitle("/api/rest/support/advertise/config")
    Single<AdConfigResp> getAdConfig(@ParamMarker RequestBody body);

    /**
     * Interface fields are implicitly public static final, so every caller sees this one holder
     * instance.
     */
    AdConfigApiHolder holder = AdConfigApiHolder.instance;
}
