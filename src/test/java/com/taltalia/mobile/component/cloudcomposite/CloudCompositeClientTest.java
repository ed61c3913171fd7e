/*
 * Runs CloudCompositeClient against a local MockWebServer under Robolectric. setUp routes every
 * ApiClientFactory session to the server's base URL. It also installs a FileUploader that succeeds
 * at once with a URL built from the file's last path segment, so media upload never uses the
 * network. Each test queues server replies in order: the first answers the make call with a task
 * id, and the rest answer result queries. The listener records each state passed to onNext and
 * counts down a latch on success or failure, which the test awaits for up to 20 seconds.
 */
package com.taltalia.mobile.component.cloudcomposite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.taltalia.mobile.component.cloudcomposite.api.CompositeListener;
import com.taltalia.mobile.component.cloudcomposite.api.CompositeTask;
import com.taltalia.mobile.component.cloudcomposite.api.EventReporter;
import com.taltalia.mobile.component.cloudcomposite.api.FileUploader;
import com.taltalia.mobile.component.cloudcomposite.api.MediaType;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeConfig;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeRequest;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cloud composite client job: the media is uploaded, the make call starts the server task, and
 * the result is asked for until it carries a file url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCompositeClientTest {

    private MockWebServer server;
    /**
     * CopyOnWriteArrayList lets states be added from whatever thread calls onNext while the test
     * thread reads them.
     */
    private final List<CompositeListener.State> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String path) {
                // A fresh RequestContext is built on each call, pointing at the mock server root,
                // so every API path the client uses resolves against that server.
                RequestContext session = new RequestContext();
                session.setServerConfig(new ServerConfig(server.url("/").toString()));
                return session;
            }
        });
        CloudCompositeClient.init(RuntimeEnvironment.getApplication(), new FileUploader() {
            @Override
            public void upload(Uri file, MediaType mediaKind, UploadListener listener) {
                listener.onUploadSuccess(file, "https://files.example/" + file.getLastPathSegment());
            }
        }, new EventReporter() {
            @Override
            public void onEvent(String event, Map<String, String> params) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the provider after each test keeps the static factory from sending later calls
        // to this test's shut-down server.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    /**
     * Only maxQueries differs between the tests. It caps how many result queries are made before
     * giving up, as the timeout test shows with a limit of 2.
     */
    private CompositeConfig config(int maxQueries) {
        // One media item: an image at a local file URI whose last path segment is a.jpg.
        CompositeRequest request = new CompositeRequest(false, MediaType.IMAGE, "US", "en", "rule", "tpl-1", "https://tpl.example/1",
                Collections.singletonList(new CompositeRequest.Media(MediaType.IMAGE, Uri.parse("file:///sdcard/a.jpg"))));
        return new CompositeConfig(10, maxQueries, 1024, request);
    }

    @Test
    public void uploadedMediaIsCompositedAndTheResultFetched() throws Exception {
        // Replies go out in request order. This one answers make with task t-9, the next answers
        // the first query with no fileUrl, and the third carries the fileUrl. Success therefore
        // takes two queries, within the limit of 5.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"taskId\":\"t-9\",\"businessId\":\"b-1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"fileUrl\":\"https://out.example/v.mp4\"}}"));
        final CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the anonymous listener hand the URL back to the test thread.
        final String[] fileUrl = new String[1];

        CloudCompositeClient.composite(config(5), new CompositeListener() {
            @Override
            public void onNext(CompositeTask task, State state) {
                states.add(state);
            }

            @Override
            public void onSuccess(CompositeTask task, CloudCompositeQueryResponse response) {
                fileUrl[0] = response.data.fileUrl;
                done.countDown();
            }

            @Override
            public void onFailure(CompositeTask task, String queryId, int errorCode, State state, boolean retry) {
                done.countDown();
            }
        });

        // await returns false if no callback arrives within 20 seconds, which fails the test
        // instead of hanging it. A failure also counts the latch down, and the URL check below
        // catches that case.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("https://out.example/v.mp4", fileUrl[0]);
        // The last recorded state must be SUCCESS, and UPLOAD must appear somewhere in the list,
        // so the listener was told about the upload stage.
        assertEquals(CompositeListener.State.SUCCESS, states.get(states.size() - 1));
        assertTrue(states.contains(CompositeListener.State.UPLOAD));
        // takeRequest returns requests in arrival order, so the first is the make call, and its
        // JSON body carries the uploaded URL under content.dataList.
        RecordedRequest make = server.takeRequest();
        assertEquals("/api/rest/cfc/file/make", make.getPath());
        JSONObject content = new JSONObject(make.getBody().readUtf8()).getJSONObject("content");
        assertEquals("https://files.example/a.jpg", content.getJSONArray("dataList").getJSONObject(0).getString("url"));
        // The next request is the first result query, which must carry the task id from the make
        // reply.
        assertEquals("t-9", new JSONObject(server.takeRequest().getBody().readUtf8()).getJSONObject("content").getString("taskId"));
    }

    @Test
    public void resultThatNeverArrivesEndsInTimeout() throws Exception {
        // The make reply gives t-10 and both query replies lack a fileUrl. With maxQueries 2 the
        // client must stop querying and report TIMEOUT with t-10 as the query id.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"taskId\":\"t-10\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{}}"));
        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 holds the failure state and slot 1 the query id passed to onFailure.
        final Object[] failure = new Object[2];

        CloudCompositeClient.composite(config(2), new CompositeListener() {
            @Override
            public void onNext(CompositeTask task, State state) {
                states.add(state);
            }

            @Override
            public void onSuccess(CompositeTask task, CloudCompositeQueryResponse response) {
                done.countDown();
            }

            @Override
            public void onFailure(CompositeTask task, String queryId, int errorCode, State state, boolean retry) {
                failure[0] = state;
                failure[1] = queryId;
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(CompositeListener.State.TIMEOUT, failure[0]);
        assertEquals("t-10", failure[1]);
        // one make, then maxQueries queries; other calls to the server (reports) are not counted
        int queries = 0;
        // getRequestCount covers every request received so far, so taking that many drains them
        // all without blocking, and only those ending in /queryResult are counted.
        for (int i = server.getRequestCount(); i > 0; i--) {
            if (server.takeRequest().getPath().endsWith("/queryResult")) {
                queries++;
            }
        }
        assertEquals(2, queries);
    }
}
