/*
 * Exercises HttpClient2.execute against a local MockWebServer whose two queued replies are served
 * in order: a 200 JSON body for the first call and a 500 for the second. The first argument picks
 * the method. The test expects 0 to send a GET with the parameters in the query string and 1 to
 * send a POST with them in a form body. The header map is null on the second call. A non-2xx
 * status gives a response whose isSucess is false and whose error code is the status as text.
 */
package com.jaldeno.api.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The API client's HTTP call: GET puts the parameters in the query, POST in a form body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClient2Test {

    @Test
    public void getAndPost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        // Queued replies are consumed in order, so this 500 answers the second execute call and
        // not the first.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        server.start();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("requestMethod", "ts");
            HttpResponse ok = HttpClient2.execute(0, server.url("/api").toString(),
                    Collections.singletonMap("X-Test", "1"), params, 5000, 5000, null);
            assertTrue(ok.isSucess());
            assertEquals("{\"a\":1}", ok.getBody());
            RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("GET", get.getMethod());
            assertTrue(get.getPath().contains("requestMethod=ts"));

            HttpResponse failed = HttpClient2.execute(1, server.url("/api").toString(),
                    null, params, 5000, 5000, null);
            assertFalse(failed.isSucess());
            // The error code is the HTTP status as a string, "500", not a number.
            assertEquals("500", failed.getErrorCode());
            RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", post.getMethod());
            // With a single parameter the form body is exactly requestMethod=ts, with no separator
            // or trailing characters.
            assertEquals("requestMethod=ts", post.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
