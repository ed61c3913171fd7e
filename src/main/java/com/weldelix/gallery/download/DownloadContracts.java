/*
 * Holds Callback, an empty interface that declares no methods.
 */
package com.weldelix.gallery.download;

public final class DownloadContracts {
    public interface Callback {
    }
}
