/*
 * Plain holder for one HTTP exchange, filled by BaseNetworkLogInterceptor and passed to its doSend
 * hook: request fields are set before the call, response fields after it, and on a failed call
 * only duration and error are added. No field is checked or copied; maps and strings are stored as
 * given.
 */
package com.calberix.serverlog.bean;

import java.util.Map;

/**
 * One HTTP exchange as seen by the network log interceptors.
 */
public final class NetWorkLogInfoBean {
    private String url;
    private String method;
    /**
     * Header name to value; a name that appears more than once keeps only its last value, as the
     * interceptor's toMap builds it.
     */
    private Map<String, String> requestHeaders;
    /**
     * Null when there was no body or its content type is not listed for capture; otherwise at most
     * 64 KiB of it.
     */
    private String requestBody;
    /**
     * Stays 0 when the call threw and no response arrived.
     */
    private int responseCode;
    private Map<String, String> responseHeaders;
    private String responseBody;
    /**
     * Set only when the call threw; holds the exception's toString.
     */
    private String error;
    /**
     * Wall-clock milliseconds taken just before the call proceeds; duration counts milliseconds
     * from then until the response or the failure.
     */
    private long startTime;
    private long duration;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public final void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public final String getRequestBody() {
        return requestBody;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public final Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public final void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public final String getResponseBody() {
        return responseBody;
    }

    public final void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }
}
