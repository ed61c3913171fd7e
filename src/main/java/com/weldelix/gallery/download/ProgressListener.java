/*
 * Receives progress reported as a single int value.
 */
package com.weldelix.gallery.download;

public interface ProgressListener {
    void onProgress(int progress);
}
