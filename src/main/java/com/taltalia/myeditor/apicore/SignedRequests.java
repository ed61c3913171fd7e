package com.taltalia.myeditor.apicore;

import java.util.Map;

import nethttp.ab;

/**
 * The object and map variants both serialise the body with Gson and sign it. The unsigned variant
 * omits field j.
 */
public class SignedRequests {
    @Deprecated
    public static ab buildSignedRequest(nethttp.t url, Object obj) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, obj);
        return signedRequestBuilder.setSignEnabled(true).build();
    }

    @Deprecated
    public static ab buildSignedRequestFromMap(nethttp.t url, Map<String, Object> map) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, map);
        return signedRequestBuilder.setSignEnabled(true).build();
    }

    @Deprecated
    public static ab buildUnsignedRequest(nethttp.t url, Object obj) {
        SignedRequestBuilder signedRequestBuilder = new SignedRequestBuilder(url, obj);
        return signedRequestBuilder.setSignEnabled(false).build();
    }
}
