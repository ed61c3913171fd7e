package com.jaldeno.imapi.api;

/**
 * Whether a user is on the current user's blacklist.
 */
public enum XYBlackListStatus {
    IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

    private final int value;

    XYBlackListStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static XYBlackListStatus setValue(int code) {
        return code == 0 ? IN_BLACK_LIST : NOT_IN_BLACK_LIST;
    }
}
