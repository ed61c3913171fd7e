/*
 * Checks that ApiClient sends device info as a POST to the URL stored under key "d" in NetConfig's
 * SocialURLMap, with a body holding "j=" and the ProductId copied into a request header, and that
 * the JSON answer is parsed into an ApiResponse. A local MockWebServer serves a single queued
 * reply. NetConfig is filled before the client is built and the call is made. The server is shut
 * down in a finally block, so a failed assertion does not leave its port open.
 */
package com.jaldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The API client job: signed POST requests go to the URL from NetConfig's SocialURLMap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Test
    public void signedPostReachesServerAndParsesAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"result\":\"ok\"}"));
        server.start();
        try {
            Map<String, String> urls = new HashMap<>();
            // The map value is the server's own URL, so the recorded path begins with /api/d, and
            // the assertion below expects it to continue with /dc.
            urls.put("d", server.url("/api/d").toString());
            NetConfig.setParameter("SocialURLMap", urls);
            NetConfig.setParameter("AppKey", "key");
            NetConfig.setParameter("ProductId", "2");
            ApiClient client = new ApiClient(new Bundle());
            ApiResponse response = client.submitDeviceInfo("android", "15", "maker", "model", "en_US", "en", "UTC", "skey");
            // takeRequest waits up to five seconds and returns null on timeout, which
            // assertNotNull turns into a failure instead of a hang.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            assertTrue(request.getPath(), request.getPath().startsWith("/api/d/dc"));
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("j="));
            // The ProductId value "2" set above must come back unchanged in this security header.
            assertEquals("2", request.getHeader("X-Xiaoying-Security-productId"));
            assertEquals("ok", response.getString("result"));
        } finally {
            server.shutdown();
        }
    }
}
