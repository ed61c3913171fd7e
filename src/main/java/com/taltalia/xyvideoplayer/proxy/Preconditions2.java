/*
 * Static checks that throw on a failed condition: checkNotNull returns its argument so it can be
 * used inline, and checkArgument throws IllegalArgumentException with the given message.
 */
package com.taltalia.xyvideoplayer.proxy;

/**
 * Argument checks of the proxy.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
