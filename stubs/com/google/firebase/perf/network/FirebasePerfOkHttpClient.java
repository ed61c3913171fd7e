// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry
// serves. It records no traces: each call hands straight on to the instrumented OkHttp / URLConnection.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
