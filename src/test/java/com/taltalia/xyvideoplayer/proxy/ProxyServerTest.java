/*
 * Starts a MockWebServer as the origin, serving 20000 bytes, and reads it through a ProxyServer's
 * loopback URL. The proxy caches into a temporary directory with a 10 MiB limit. The bytes
 * received must equal the source exactly. The proxy is then polled for up to 20 seconds until it
 * reports the URL cached, after which getProxyUrl must return a file: URL. Both servers are shut
 * down in finally even when an assertion fails.
 */
package com.taltalia.xyvideoplayer.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video cache proxy job: it serves a source through 127.0.0.1 and keeps the file in its cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyServerTest {

    @Test
    public void servesThroughLoopbackAndCaches() throws Exception {
        byte[] video = new byte[20000];
        for (int i = 0; i < video.length; i++) {
            // Multiplying by 7 and casting to byte wraps every 256, e.g. i = 37 gives 259, stored
            // as 3. The content varies, so a shifted or truncated copy fails assertArrayEquals.
            video[i] = (byte) (i * 7);
        }
        MockWebServer origin = new MockWebServer();
        // One response is queued, for one fetch of the source.
        origin.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        origin.start();
        File cacheDir = Files.createTempDirectory("video-cache").toFile();
        // The 10L keeps the product in long arithmetic: 10 × 1024 × 1024 = 10485760 bytes.
        ProxyServer proxy = new ProxyServer(cacheDir, 10L * 1024 * 1024);
        try {
            String url = origin.url("/clip.mp4").toString();
            String proxyUrl = proxy.getProxyUrl(url);
            assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:" + proxy.getPort() + "/"));

            HttpURLConnection conn = (HttpURLConnection) new URL(proxyUrl).openConnection();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    received.write(buffer, 0, n);
                }
            }
            assertArrayEquals(video, received.toByteArray());

            // Caching can finish after the client has read the stream, so the test polls every 100
            // ms for up to 20 seconds.
            for (long end = System.currentTimeMillis() + 20000; !proxy.isCached(url) && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
            assertTrue(proxy.isCached(url));
            // Once the URL is cached, getProxyUrl answers with a file: URL instead of the loopback
            // address.
            assertTrue(proxy.getProxyUrl(url).startsWith("file:"));
        } finally {
            proxy.shutdown();
            origin.shutdown();
        }
    }
}
