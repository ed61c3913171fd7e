/*
 * Callback given a preferences file's name and its size in kilobytes.
 */
package com.weldelix.mobile.component.sharedpref;

public interface FileSizeListener {
    void onFileSize(String fileName, long sizeKB);
}
