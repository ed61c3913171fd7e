package com.taltalia.mobile.component.oss;

import android.content.Context;

import com.taltalia.mobile.platform.event.KVEventListener;

/**
 * Entry of the upload component: init once, then upload under a key of the caller's choice.
 */
public class UploadManager {

    public static void init(Context context, KVEventListener reporter) {
        OssClient.init(context, reporter);
    }

    public static void upload(String key, UploadRequest request) {
        OssClient.getInstance().upload(key, request);
    }

    public static void cancel(String key) {
        OssClient.getInstance().cancel(key);
    }
}
