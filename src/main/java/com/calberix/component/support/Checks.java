/*
 * Argument checks that throw at once and otherwise return the value, so they can wrap an
 * expression.
 */
package com.calberix.component.support;

import android.text.TextUtils;

/**
 * Argument checks of the module system.
 */
public final class Checks {

    private Checks() {
    }

    public static String checkNotEmpty(String value, String name) {
        // Both null and "" fail. The message starts with name, for example "path must not be
        // empty".
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
