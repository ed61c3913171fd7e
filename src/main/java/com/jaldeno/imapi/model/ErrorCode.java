/*
 * Maps numeric IM result codes to named constants, each with a readable message. valueOf(int)
 * overloads the enum's generated valueOf(String). It scans the constants in order and falls back
 * to UNKNOWN.
 */
package com.jaldeno.imapi.model;

/**
 * IM error codes, with the same values as the IM SDK.
 */
public enum ErrorCode {
    IPC_DISCONNECT(-2, "IPC is not connected"),
    UNKNOWN(-1, "unknown"),
    NOT_IN_BLACKLIST(20604, "not in blacklist"),
    NOT_IN_CHATROOM(23406, "not in chat room"),
    RC_NET_CHANNEL_INVALID(30001, "connection channel invalid"),
    RC_NET_UNAVAILABLE(30002, "network unavailable"),
    RC_MSG_RESP_TIMEOUT(30003, "message response timeout"),
    RC_MSG_SEND_FAIL(30007, "message send failed"),
    RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
    PARAMETER_ERROR(33003, "parameter error");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getValue() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Unknown codes give UNKNOWN.
     */
    public static ErrorCode valueOf(int code) {
        for (ErrorCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        // For example, valueOf(30002) gives RC_NET_UNAVAILABLE, while valueOf(12345) gives
        // UNKNOWN, whose own value is -1, so the number passed in cannot be recovered.
        return UNKNOWN;
    }
}
