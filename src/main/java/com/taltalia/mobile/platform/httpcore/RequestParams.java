package com.taltalia.mobile.platform.httpcore;

/**
 * Per-request values that override the session ones when a body is built: the product id, and
 * the user (uid/userId) with the user's token (token/userToken).
 */
public class RequestParams {
    public String produceId;
    public String uid;
    public String userId;
    public String token;
    public String userToken;

    String resolveUserId() {
        return userId != null ? userId : uid;
    }

    String resolveToken() {
        return token != null ? token : userToken;
    }
}
