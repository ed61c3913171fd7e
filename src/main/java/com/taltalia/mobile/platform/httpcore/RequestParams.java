package com.taltalia.mobile.platform.httpcore;

/**
 * Per-request values that override the session ones when a body is built: the product id, and
 * the user (uid/userId) with the user's token (token/userToken).
 */
public class RequestParams {
    public String produceId;
    public Long uid;
    public Long userId;
    public String token;
    public String userToken;

    String resolveUserId() {
        Long id = userId != null ? userId : uid;
        return id == null ? null : String.valueOf(id);
    }

    String resolveToken() {
        return token != null ? token : userToken;
    }
}
