// Stand-in for Fast Android Networking's ANError (see com.androidnetworking.AndroidNetworking).
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private int errorCode;
    private String errorBody;
    private String errorDetail;
    private Response response;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
    }

    /**
     * Reads no body, so getErrorBody stays null; the library fills it with the server's reply.
     */
    public ANError(Response response) {
        super("responseFromServerError");
        this.response = response;
        this.errorCode = response != null ? response.code() : 0;
        this.errorDetail = "responseFromServerError";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
