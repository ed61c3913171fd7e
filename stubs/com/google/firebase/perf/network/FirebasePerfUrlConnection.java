// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry
// serves. It records no traces: each call hands straight on to the instrumented OkHttp / URLConnection.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static Object getContent(URL url) throws IOException {
        return url.getContent();
    }

    static URLConnection asConnection(Object connection) {
        return (URLConnection) connection;
    }
}
