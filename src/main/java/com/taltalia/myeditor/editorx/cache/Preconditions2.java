/*
 * Returns its argument unchanged, or throws NullPointerException with a message naming the
 * parameter.
 */
package com.taltalia.myeditor.editorx.cache;

final class Preconditions2 {

    static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return reference;
    }
}
