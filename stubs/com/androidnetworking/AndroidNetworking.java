// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no
// registry serves. Only the file download the code uses: it really downloads with the OkHttp
// client given to initialize, writes the file, and reports progress and the result on the main
// thread. Requests can be cancelled by tag.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static volatile OkHttpClient client;
    private static volatile Context context;

    public static void initialize(Context ctx, OkHttpClient okHttpClient) {
        context = ctx;
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            c = new OkHttpClient();
            client = c;
        }
        return c;
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        ANRequest.cancelByTag(tag);
    }
}
