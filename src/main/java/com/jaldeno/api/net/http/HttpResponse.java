package com.jaldeno.api.net.http;

/**
 * Outcome of a {@link HttpClient2#execute} call: success flag, body text, and the HTTP status (as
 * text) when it failed.
 */
public class HttpResponse {

    private final boolean success;
    private final int statusCode;
    private final String body;
    private final String errorCode;

    public HttpResponse(boolean success, int statusCode, String body, String errorCode) {
        this.success = success;
        this.statusCode = statusCode;
        this.body = body;
        this.errorCode = errorCode;
    }

    public boolean isSucess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * HTTP status of a failed call as text; null when no status was received.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
