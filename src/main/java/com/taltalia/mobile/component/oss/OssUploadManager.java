package com.taltalia.mobile.component.oss;

/**
 * Upload entry taking an OssUploadConfig; the work is OssClient's.
 */
public class OssUploadManager {

    public static void upload(String key, OssUploadConfig config) {
        OssClient.getInstance().upload(key, config.toRequest());
    }
}
