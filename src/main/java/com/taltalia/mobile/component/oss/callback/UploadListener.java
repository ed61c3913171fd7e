package com.taltalia.mobile.component.oss.callback;

/**
 * The same three events as UploadCallback, for UploadRequest.Builder.uploadListener.
 */
public interface UploadListener extends UploadCallback {
}
