/*
 * Runs the push-token report of MCenterApiProxy against a local MockWebServer. setUp starts the
 * server and installs a session provider that points requests at the server's root URL; tearDown
 * removes the provider before shutting the server down. One test checks the request: a POST, its
 * path, and the token inside the body's "content" object, plus the parsed reply. The other checks
 * that an HTTP 500 surfaces as a retrofit2.HttpException and that the report path is requested
 * only once.
 */
package com.taltalia.mobile.platform.mcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.mobile.platform.mcenter.model.PushClientResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Platform API job: the push-token report goes through the project's HTTP core (session server,
 * JSON body with the values under "content") and its reply is read into the response model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCenterApiProxyTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        // The provider ignores the path it is given and builds a new context on each call, so
        // every request, whatever its path, goes to this test's server.
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String path) {
                RequestContext session = new RequestContext();
                session.setServerConfig(new ServerConfig(server.url("/").toString()));
                return session;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the provider first keeps the static factory from handing later tests a provider
        // bound to this stopped server.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    @Test
    public void tokenReportIsPostedAndTheReplyRead() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":true}"));
        JSONObject content = new JSONObject().put("token", "fcm-token-1").put("pushType", 6);

        PushClientResponse response = MCenterApiProxy.reportToken2(content).blockingFirst();

        assertTrue(response.success);
        assertTrue(response.data);
        // The reply has already been read, so the request has been recorded; the 5 s timeout only
        // bounds the wait, and takeRequest gives null if nothing arrives in time.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/rest/mc/push/reportToken/v2", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("fcm-token-1", body.getJSONObject("content").getString("token"));
    }

    @Test
    public void serverErrorReachesTheCallerWithoutRetry() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // A second, successful reply is queued so that a retry would receive it and succeed,
        // leaving the error null and failing the assertions below.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));

        Throwable error = null;
        try {
            MCenterApiProxy.reportToken2(new JSONObject().put("token", "t")).blockingFirst();
        } catch (RuntimeException e) {
            error = e;
        }
        assertTrue(error instanceof retrofit2.HttpException);
        assertEquals(500, ((retrofit2.HttpException) error).code());
        // The report is never retried: the report path is asked for once (other threads of the
        // process may ask this server for other paths).
        int reports = 0;
        // Drains each recorded request until none arrives within 200 ms, and counts only those on
        // the report path.
        for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            if ("/api/rest/mc/push/reportToken/v2".equals(r.getPath())) reports++;
        }
        assertEquals(1, reports);
    }
}
