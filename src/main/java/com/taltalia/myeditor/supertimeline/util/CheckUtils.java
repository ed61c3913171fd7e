/*
 * Static pass-throughs to Preconditions2: a null check that returns its argument, and a
 * main-thread check.
 */
package com.taltalia.myeditor.supertimeline.util;

/**
 * Same checks as Preconditions2.
 */
public class CheckUtils {

    public static <T> T checkNotNull(T reference) {
        return Preconditions2.checkNotNull(reference);
    }

    public static void checkMainThread() {
        Preconditions2.checkMainThread();
    }
}
