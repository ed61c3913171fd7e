package com.taltalia.mobile.platform.ucenter;

/**
 * Result of UserCenter.login. Local failures report -999; other codes come from the server or HTTP
 * layer.
 */
public interface LoginCallback {
    /**
     * login successful
     */
    void onSuccess();

    /**
     * login failure
     *
     * @param errorCode error code
     * @param errorMsg  String detailed error description
     */
    void onFailure(long errorCode, String errorMsg);
}
