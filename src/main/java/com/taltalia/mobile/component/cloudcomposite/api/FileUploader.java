package com.taltalia.mobile.component.cloudcomposite.api;

import android.net.Uri;

/**
 * Uploads one local media for the composite and tells the listener its remote url.
 */
public interface FileUploader {

    void upload(Uri file, MediaType mediaKind, UploadListener listener);

    interface UploadListener {
        void onUploadSuccess(Uri file, String url);

        void onUploadFailed(String errorMsg, int errorCode);
    }
}
