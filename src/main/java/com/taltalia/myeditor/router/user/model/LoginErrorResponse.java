package com.taltalia.myeditor.router.user.model;

/**
 * A failed sign-in: the server's error code and message.
 */
public class LoginErrorResponse {
    public int errorCode;
    public String errorMsg;

    public LoginErrorResponse() {
    }

    public LoginErrorResponse(int errorCode) {
        this.errorCode = errorCode;
    }
}
