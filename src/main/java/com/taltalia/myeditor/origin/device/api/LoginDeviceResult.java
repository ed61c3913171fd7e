/*
 * Gson model of the device-login answer: a success flag, code and message around a data object
 * holding the token and its lifetime. Fields missing from the JSON keep their Java defaults.
 */
package com.taltalia.myeditor.origin.device.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device login: the device token and how many seconds it stays valid.
 */
public class LoginDeviceResult {
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Null when the answer has no data object; DeviceLoginApi checks for this before reading the
     * token, and an absent validSeconds reads as 0.
     */
    public static class Data {
        @SerializedName("token")
        private String token;
        @SerializedName("validSeconds")
        private long validSeconds;

        public String getToken() {
            return token;
        }

        public long getValidSeconds() {
            return validSeconds;
        }
    }
}
