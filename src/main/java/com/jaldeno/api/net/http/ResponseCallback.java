package com.jaldeno.api.net.http;

/**
 * Result of an asynchronous {@link HttpClient} call.
 */
public interface ResponseCallback {

    /**
     * @param code HTTP status
     * @param data body text
     */
    void onSuccess(int code, Object data);

    /**
     * @param code HTTP status, or -1 for a transport error
     */
    void onFailure(int code, Throwable error);
}
