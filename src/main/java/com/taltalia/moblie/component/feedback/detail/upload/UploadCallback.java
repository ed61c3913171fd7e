package com.taltalia.moblie.component.feedback.detail.upload;

/**
 * Progress and result of a file attached to a feedback.
 */
public interface UploadCallback {
    void onUploadProgress(String id, int progress);

    void onUploadSuccess(String id, String url);

    void onUploadFailed(String id, int errorCode, String message);
}
