/*
 * Checked exception for file decoding errors. In the mask constructor, bit 1 nulls the message and
 * bit 2 nulls the cause, so the no-argument form leaves both null.
 */
package com.weldelix.eeyeful.support;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileEncryptionException extends Exception {

    public FileEncryptionException() {
        this(null, null, 3, null);
    }

    public FileEncryptionException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileEncryptionException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (String)null : message, (mask & 2) != 0 ? (Throwable)null : cause);
    }
}
