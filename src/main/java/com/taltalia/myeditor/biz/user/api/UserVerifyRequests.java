/*
 * Asks the site server, rather than the account server, for a user's real-name verification state.
 * An empty site URL ends in ERROR_EMPTY_URL before anything else happens. The user token is read
 * once, when the method is called, and is sent as a "token" header only if it is non-empty. The
 * auid, header map and request params go unchanged to VerifyAPI once the Retrofit instance for the
 * site URL is emitted.
 */
package com.taltalia.myeditor.biz.user.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoRequestParams;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoResult;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * Static wrapper around VerifyAPI: the real-name verification state of a user (site server).
 */
public class UserVerifyRequests {

    public static Single<UserVerifyInfoResult> queryUserVerifyInfo(final String auid, final UserVerifyInfoRequestParams params) {
        String url = ApiEndpoints.getInstance().getSiteUrl();
        if (TextUtils.isEmpty(url)) {
            return Single.error(new Throwable(RetrofitProvider.ERROR_EMPTY_URL));
        }
        final HashMap<String, Object> headers = new HashMap<>();
        // Read at call time, not at subscription, so a token that changes between the two is not
        // picked up.
        String token = UserServiceProxy.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            // With no token the header map stays empty and the request goes out without a token
            // header.
            headers.put("token", token);
        }
        return RetrofitProvider.getRetrofitIns(url).flatMap(new Function<retrofit2.Retrofit, SingleSource<UserVerifyInfoResult>>() {
            @Override
            public SingleSource<UserVerifyInfoResult> apply(retrofit2.Retrofit retrofit) throws Exception {
                // No signing step here, unlike the account-server requests; the params object is
                // passed as is.
                return retrofit.create(VerifyAPI.class).queryUserVerifyInfo(auid, headers, params);
            }
        });
    }
}
