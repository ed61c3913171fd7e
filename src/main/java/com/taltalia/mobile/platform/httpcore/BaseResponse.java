package com.taltalia.mobile.platform.httpcore;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of every server answer: success flag, code and message. Answers with a payload
 * extend it with their own data field.
 */
public class BaseResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return "BaseResponse{success=" + success + ", code=" + code + ", message='" + message + "'}";
    }
}
