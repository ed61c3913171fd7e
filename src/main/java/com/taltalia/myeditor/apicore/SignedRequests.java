/*
 * Deprecated static shortcuts over SignedRequestBuilder: the two signed variants add the signature
 * field j, and the unsigned one sends every other field but omits j. None of them sets a device
 * id, user id or token, so those come from the SessionProvider.
 */
package com.taltalia.myeditor.apicore;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class SignedRequests {
    @Deprecated
    public static RequestBody buildSignedRequest(HttpUrl url, Object body) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, body);
        return signedRequestBuilder.setSignEnabled(true).build();
    }

    @Deprecated
    public static RequestBody buildSignedRequestFromMap(HttpUrl url, Map<String, Object> map) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, map);
        return signedRequestBuilder.setSignEnabled(true).build();
    }

    @Deprecated
    public static RequestBody buildUnsignedRequest(HttpUrl url, Object body) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, body);
        return signedRequestBuilder.setSignEnabled(false).build();
    }
}
