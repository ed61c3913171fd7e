/*
 * Callbacks for a download's start, its result code and name, its error text, or its cancellation.
 */
package com.taltalia.myeditor.template.giphy;

public interface DownloadCallback {
    void onCancel();
    void onError(String errInfo);
    void onResult(int code, String name);
    void onStart();
}
