/*
 * Runs TemplateApi2.fetchTemplateDetail against a local MockWebServer instead of a real host, then
 * checks the request it sent and how it reports a failing status. setUp starts the server,
 * re-initialises ApiClientFactory and installs a SessionProvider that gives every session id a
 * fresh RequestContext whose ServerConfig domain is the server's root URL; the takeRequest checks
 * confirm that the detail call lands there. tearDown removes that provider and stops the server.
 * Each test queues exactly one canned response before calling, then waits on the returned single
 * with blockingGet, so the call has finished before any assertion runs.
 */
package com.taltalia.myeditor.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.template.data.api.TemplateApi2;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * The template detail request the template screens make (TemplateApi2.fetchTemplateDetail): a GET
 * of the template centre's "tg" call on the session's server, with the type, id and engine
 * version as query parameters; a server error arrives as an unsuccessful response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateApiRequestTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // A fresh client: one built by another test's background work keeps that test's proxy.
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        // The server's root URL is captured as a final local so the anonymous provider below can
        // read it; the request path is then appended to it.
        final String domain = server.url("/").toString();
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String sessionId) {
                RequestContext context = new RequestContext();
                context.setServerConfig(new ServerConfig(domain));
                return context;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the provider keeps a later test from building sessions that point at this
        // server once it has been shut down.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    @Test
    public void detailIsAGetOfTheTgCallWithTheTemplate() throws Exception {
        // An empty JSON object is enough for the response to parse and count as successful, so
        // this test only looks at the request itself.
        server.enqueue(new MockResponse().setBody("{}"));
        Response<TemplateResponseInfo> response =
                TemplateApi2.fetchTemplateDetail("4", "0x0400000000000001", "3").blockingGet();
        assertTrue(response.isSuccessful());

        // takeRequest waits until the server has recorded a request; because blockingGet already
        // returned, the request is there and the call returns at once.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        // encodedPath leaves out the query, so the path and each parameter are checked separately;
        // the three arguments map in order to tcid, ttid and ver.
        assertEquals("/api/rest/tc/tg", url.encodedPath());
        assertEquals("4", url.queryParameter("tcid"));
        assertEquals("0x0400000000000001", url.queryParameter("ttid"));
        assertEquals("3", url.queryParameter("ver"));
    }

    @Test
    public void serverErrorIsAnUnsuccessfulResponse() {
        // A 500 with no body: with a retrofit Response return type, a non-2xx status comes back as
        // a Response carrying the code rather than an error thrown from blockingGet.
        server.enqueue(new MockResponse().setResponseCode(500));
        Response<TemplateResponseInfo> response =
                TemplateApi2.fetchTemplateDetail("4", "0x0400000000000001", "3").blockingGet();
        assertEquals(500, response.code());
    }
}
