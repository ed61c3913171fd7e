/*
 * A checked IOException for a failed download, with an optional message and cause. The no-argument
 * constructor goes through the mask bridge with both bits set.
 */
package com.jaldeno.support.download.bean;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadFailException extends IOException {

    public DownloadFailException(String message, Throwable th) {
        super(message, th);
    }

    // Default-arguments bridge: bit 1 drops the message, bit 2 drops the cause
    public DownloadFailException(String message, Throwable th, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (String) null : message, (mask & 2) != 0 ? (Throwable) null : th);
    }

    /**
     * Mask 3 sets bits 1 and 2, so the message and the cause are both null.
     */
    public DownloadFailException() {
        this((String) null, (Throwable) null, 3, (DefaultConstructorMarker) null);
    }
}
