/*
 * Holds the file path and listener for an upload through OssUploadManager and turns them into an
 * UploadRequest.
 */
package com.taltalia.mobile.component.oss;

import com.taltalia.mobile.component.oss.callback.OssUploadListener;

/**
 * The upload settings OssUploadManager takes: a local file and its listener.
 */
public class OssUploadConfig {
    public final String localFilePath;
    public final OssUploadListener listener;

    private OssUploadConfig(Builder builder) {
        this.localFilePath = builder.localFilePath;
        this.listener = builder.listener;
    }

    UploadRequest toRequest() {
        // OssUploadListener extends UploadCallback, so it serves as the callback directly;
        // countryCode stays unset and flag false, so the token request sends publicRead false and
        // no countryCode.
        return new UploadRequest.Builder().localPath(localFilePath).callback(listener).build();
    }

    public static class Builder {
        private String localFilePath;
        private OssUploadListener listener;

        public Builder setLocalFilePath(String path) {
            this.localFilePath = path;
            return this;
        }

        public Builder setListener(OssUploadListener listener) {
            this.listener = listener;
            return this;
        }

        public OssUploadConfig build() {
            return new OssUploadConfig(this);
        }
    }
}
