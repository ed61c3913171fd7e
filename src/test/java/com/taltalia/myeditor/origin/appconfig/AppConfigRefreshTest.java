/*
 * Points the API base URL at a local MockWebServer that holds one canned config answer. It then
 * installs an observer that collects type-2 payloads and triggers a forced refresh. The request is
 * checked on the server side. The test then polls the main looper until the observer fires,
 * because the answer arrives asynchronously.
 */
package com.taltalia.myeditor.origin.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltalia.myeditor.HostApp;
import android.os.Looper;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.router.app.config.AppConfigObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Remote app config: a forced refresh asks the route service's appConfig endpoint (on ApiEndpoints'
 * base URL), keeps the answer, saves it into AppConfig (the speech-to-text language comes from its
 * sttConfig) and hands it to the observer as a fetched config (type 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppConfigRefreshTest {
    /**
     * One server per test instance. tearDown shuts it down so its port and threads do not carry
     * over into the next test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void forcedRefreshSavesAndPublishesTheConfig() throws Exception {
        // Queued before start so the first request gets this body. The data object holds only
        // sttConfig.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"sttConfig\":\"en_us\"}}"));
        server.start();
        // Set before the refresh so the request goes to the mock server.
        ApiEndpoints.getInstance().setBaseUrl(server.url("/").toString());
        final List<String> fetched = new ArrayList<>();
        AppConfigCenter.setObserver(new AppConfigObserver() {
            @Override
            public void onChange(int type, String json) {
                if (type == 2) {
                    fetched.add(json);
                }
            }
        });

        AppConfigCenter.refreshAppConfig(true, false);

        // Waits up to 20 seconds for the refresh request to reach the server.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/api/rest/rt/appConfig"));
        long end = System.currentTimeMillis() + 20000;
        // Each pass idles the main looper so that work posted to the main thread runs. The loop
        // ends on the first payload or after 20 seconds.
        while (fetched.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one fetched payload, so the forced refresh published its answer once.
        assertEquals(1, fetched.size());
        assertTrue(fetched.get(0).contains("en_us"));
        // The observed JSON and the JSON the config center keeps must be the same text.
        assertEquals(fetched.get(0), AppConfigCenter.getConfigJson());
        assertEquals("en_us", AppConfig.getInstance().getSttConfig());
    }
}
