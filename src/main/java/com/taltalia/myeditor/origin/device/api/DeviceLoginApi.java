/*
 * Sends the device login. It picks the device-centre host, falling back to the base URL, builds
 * the parameter map, and signs it into a request body for that URL. The request is posted through
 * the Retrofit instance for that host. The answer counts only if it carries a token; otherwise the
 * stream fails with the server code and message.
 */
package com.taltalia.myeditor.origin.device.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Device login on the device-centre endpoint ("dc" in ApiEndpoints): sends the device id,
 * fingerprint and attribution click id in a signed form and gets a device token back.
 */
public class DeviceLoginApi {
    static final String METHOD_LOGIN = "api/rest/dc/v3/login";

    interface Service {
        @POST
        Observable<LoginDeviceResult> login(@Url String url, @Body RequestBody body);
    }

    private DeviceLoginApi() {
    }

    public static Observable<LoginDeviceResult> login(String deviceId, String uniqueId, String fingerprint, String srcClickId) {
        String base = ApiEndpoints.getInstance().getEndpoint("dc");
        // Without a "dc" endpoint the general base URL is used; if both are empty the call fails
        // at once.
        if (TextUtils.isEmpty(base)) {
            base = ApiEndpoints.getInstance().getBaseUrl();
        }
        if (TextUtils.isEmpty(base)) {
            return Observable.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        final String url = base + METHOD_LOGIN;
        final HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a string that is not a valid http or https URL; the same
        // empty-URL error is then reported.
        if (httpUrl == null) {
            return Observable.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // Optional ids are left out when empty, while deviceId and fingerprint are always put in,
        // even when null.
        if (!TextUtils.isEmpty(uniqueId)) {
            params.put("uniqueId", uniqueId);
        }
        params.put("fingerprint", fingerprint);
        if (!TextUtils.isEmpty(srcClickId)) {
            params.put("srcClickId", srcClickId);
        }
        // The Retrofit instance for this base arrives as a stream, so the service is created and
        // called inside flatMap.
        return RetrofitProvider.getRetrofitIns(base).toObservable()
                .flatMap(new Function<Retrofit, Observable<LoginDeviceResult>>() {
                    @Override
                    public Observable<LoginDeviceResult> apply(Retrofit retrofit) {
                        return retrofit.create(Service.class)
                                .login(url, SignedRequests.buildSignedRequestFromMap(httpUrl, params));
                    }
                })
                .map(new Function<LoginDeviceResult, LoginDeviceResult>() {
                    @Override
                    public LoginDeviceResult apply(LoginDeviceResult result) throws Exception {
                        // A result is kept only with a non-empty token. A null answer fails with
                        // "empty answer", and any other with its code and message; for example,
                        // code 500 with message "busy" gives "device login failed: 500 busy".
                        if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().getToken())) {
                            throw new IllegalStateException("device login failed: "
                                    + (result == null ? "empty answer" : result.getCode() + " " + result.getMessage()));
                        }
                        return result;
                    }
                });
    }
}
