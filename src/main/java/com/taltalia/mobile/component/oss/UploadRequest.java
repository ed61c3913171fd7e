/*
 * Describes one upload and can be made only through Builder; OssClient reads localPath,
 * countryCode, flag and callback from it.
 */
package com.taltalia.mobile.component.oss;

import com.taltalia.mobile.component.oss.callback.UploadCallback;

/**
 * One file to upload: its local path, the country whose storage takes it, whether it should be
 * readable by anyone (flag), and who hears the result.
 */
public class UploadRequest {
    public final String localPath;
    public final String countryCode;
    /**
     * Sent as publicRead in the token request; false unless flag(true) is called.
     */
    public final boolean flag;
    public final UploadCallback callback;

    private UploadRequest(Builder builder) {
        this.localPath = builder.localPath;
        this.countryCode = builder.countryCode;
        this.flag = builder.flag;
        this.callback = builder.callback;
    }

    public static class Builder {
        private String localPath;
        private String countryCode;
        private boolean flag;
        private UploadCallback callback;

        public Builder localPath(String path) {
            this.localPath = path;
            return this;
        }

        /**
         * Sets the same field as localPath; whichever of the two is called last wins.
         */
        public Builder filePath(String path) {
            this.localPath = path;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder flag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder callback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Sets the same field as callback, and the last call wins; any UploadCallback is accepted,
         * not only UploadListener.
         */
        public Builder uploadListener(UploadCallback listener) {
            this.callback = listener;
            return this;
        }

        /**
         * Nothing is checked here: an empty or absent path only shows when OssClient.upload runs
         * and fails with ERROR_FILE_NOT_EXIST.
         */
        public UploadRequest build() {
            return new UploadRequest(this);
        }
    }
}
