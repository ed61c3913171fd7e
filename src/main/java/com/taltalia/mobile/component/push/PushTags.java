package com.taltalia.mobile.component.push;

/**
 * The tag each push channel subscribes to itself ("push_type_6" for FCM ...).
 */
public class PushTags {
    public static String tagFor(int pushType) {
        return "push_type_" + pushType;
    }
}
