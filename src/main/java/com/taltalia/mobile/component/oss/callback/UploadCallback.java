package com.taltalia.mobile.component.oss.callback;

/**
 * Progress (0-100), success with the uploaded file's URL, or failure with a code, each with the
 * key the upload was started under.
 */
public interface UploadCallback {
    void onUploadProgress(String key, int progress);

    void onUploadSuccess(String key, String url);

    void onUploadFailed(String key, int errorCode, String errorMessage);
}
