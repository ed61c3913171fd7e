/*
 * Maps conversation kinds to integer codes and lower-case labels, and maps a code back to its
 * kind.
 */
package com.jaldeno.imapi;

/**
 * Kind of conversation, with the same codes as the IM SDK.
 */
public enum XYConversationType {
    NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
    CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system");

    private final int value;
    /**
     * This label differs from the enum's own name(): CUSTOMER_SERVICE gives "customer_service".
     */
    private final String name;

    XYConversationType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown codes give PRIVATE.
     */
    public static XYConversationType setValue(int code) {
        for (XYConversationType type : values()) {
            if (type.value == code) {
                return type;
            }
        }
        // Code 0 still finds NONE; only codes outside 0 to 6, such as 9, fall back here.
        return PRIVATE;
    }
}
