package com.taltalia.myeditor.app.push.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's common answer envelope: success flag, code, message and the payload.
 */
public class CommonResponseResult<T> {

    @SerializedName("success")
    public boolean success;

    /**
     * Same meaning as success; some answers name it "status".
     */
    @SerializedName("status")
    public boolean status;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return success || status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
