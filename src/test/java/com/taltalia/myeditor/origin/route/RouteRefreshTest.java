/*
 * Drives the route manager against a MockWebServer. Each test queues a zone answer, points the
 * base URL at the server's rt path, sets the app key and product id, and blocks on refreshRoute.
 * The first test checks the request sent and the chosen zone's domains. The second writes a stored
 * route file and clears the singleton, so the new manager meets both the stored route and the
 * network answer.
 */
package com.taltalia.myeditor.origin.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.AppConfig;
import com.jaldeno.support.init.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Zone and domain routing: the route endpoint (ApiEndpoints' base URL + "a") is asked, and the
 * answer's zone gives the API domains ("medi" is the one the HTTP core uses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteRefreshTest {
    /**
     * One server per test instance, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void routeAnswerGivesZoneDomains() throws Exception {
        // Two zones are offered. The top-level zone "eu" picks which zone's domainlist becomes the
        // map, so "medi" must resolve to the eu URL, not the us one.
        server.enqueue(new MockResponse().setBody("{\"country\":\"DE\",\"zone\":\"eu\",\"zones\":["
                + "{\"zone\":\"us\",\"domainlist\":[{\"domain\":\"medi\",\"url\":\"https://us.api.example\"}]},"
                + "{\"zone\":\"eu\",\"countrylist\":[{\"code\":\"DE\",\"sns\":1}],"
                + "\"domainlist\":[{\"domain\":\"medi\",\"url\":\"https://eu.api.example\"},"
                + "{\"domain\":\"ub\",\"url\":\"https://eu.log.example\"}]}]}"));
        server.start();
        // The base URL ends in the rt path, and the request path checked below is that path plus
        // "a".
        ApiEndpoints.getInstance().setBaseUrl(server.url("/api/rest/rt/").toString());
        // What the app start sets (ApplicationInitWrapper): the app key and product of the request body.
        AppConfig.getInstance().setAppKey("test-key");
        // Set before the refresh, which builds its request body from these values.
        AppConfig.getInstance().setProductId("2");

        // blockingGet waits for the result, so the checks below run after the answer has been
        // parsed and kept.
        ZoneInfo zone = RouteConfigManager.getInstance().refreshRoute(new HashMap<String, String>()).blockingGet();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/api/rest/rt/a"));
        // The app key set above shows up in the POST body as c=test-key.
        assertTrue(request.getBody().readUtf8().contains("c=test-key"));
        assertEquals("eu", zone.zone);
        assertEquals("https://eu.api.example", zone.domainMap.get("medi"));
        // getZoneInfo afterwards returns the kept answer, including the second domain "ub".
        assertEquals("https://eu.log.example", RouteConfigManager.getInstance().getZoneInfo().domainMap.get("ub"));
    }

    /** A route stored by an earlier run is read first; the fresh answer is the one kept. */
    @Test
    public void freshAnswerIsNotOverwrittenByTheStoredOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the holder the Robolectric application. The stored route file is written into that
        // application's private files.
        ApplicationHolder.instance.setApp(app);
        // Writes a stored route that names zone us, the opposite of the fresh answer, so the final
        // checks tell which one was kept.
        try (FileOutputStream out = app.openFileOutput(".xyroute_v8", Context.MODE_PRIVATE)) {
            out.write(("{\"country\":\"US\",\"zone\":\"us\",\"zones\":[{\"zone\":\"us\","
                    + "\"domainlist\":[{\"domain\":\"medi\",\"url\":\"https://us.api.example\"}]}]}").getBytes("UTF-8"));
        }
        // A manager that has not read the stored route yet, as at app start.
        Field instance = RouteConfigManager.class.getDeclaredField("instance");
        // setAccessible allows the reflective write. The null target works because the field is
        // static, and after the write getInstance has to build a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        server.enqueue(new MockResponse().setBody("{\"country\":\"DE\",\"zone\":\"eu\",\"zones\":["
                + "{\"zone\":\"eu\",\"domainlist\":[{\"domain\":\"medi\",\"url\":\"https://eu.api.example\"}]}]}"));
        server.start();
        ApiEndpoints.getInstance().setBaseUrl(server.url("/api/rest/rt/").toString());
        AppConfig.getInstance().setAppKey("test-key");
        AppConfig.getInstance().setProductId("2");

        // The eu answer must win even though this new manager also has the stored us route to
        // read.
        ZoneInfo zone = RouteConfigManager.getInstance().refreshRoute(new HashMap<String, String>()).blockingGet();

        assertEquals("eu", zone.zone);
        // The manager's kept state holds the eu domain, as well as the value that was returned.
        assertEquals("https://eu.api.example", RouteConfigManager.getInstance().getZoneInfo().domainMap.get("medi"));
    }
}
