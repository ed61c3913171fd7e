package com.taltalia.mobile.component.oss.callback;

/**
 * The same three events as UploadCallback, for OssUploadConfig.
 */
public interface OssUploadListener extends UploadCallback {
}
