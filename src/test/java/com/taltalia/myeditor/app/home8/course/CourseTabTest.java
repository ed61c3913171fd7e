/*
 * Drives the course fragment against a local mock server. It checks that the label list is
 * requested first and that only the first label becomes a pager page. It then checks that the
 * videos are requested with that label's id and fill that page's list. setUp starts the server and
 * installs a session provider that points each request at it, and tearDown removes the provider
 * before stopping the server. The shared videosFail flag switches the video endpoint to a failure
 * body, so the second half checks that a rebuilt fragment still lists the earlier videos. waitFor
 * and take bridge the network threads and Robolectric's paused main looper.
 */
package com.taltalia.myeditor.app.home8.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.app.school.api.SchoolApiClient;
import com.taltalia.myeditor.app.school.view.SchoolVideoListView;
import com.taltalia.myeditor.app.school.view.SchoolVideoListViewPager;
import com.taltalia.myeditor.HostApp;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Course tab: the labels come from the school API, the first label's videos fill its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CourseTabTest {

    /**
     * A new server is made and started in each setUp. Its URL is only known after start(), so the
     * session provider reads it on each call rather than once.
     */
    private MockWebServer server;
    /**
     * volatile because the dispatcher reads it on the mock server's thread while the test thread
     * sets it. Each new test instance starts with false.
     */
    private volatile boolean videosFail;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Answers by the end of the request path. The label list returns ids 7 and 8, and the
        // video list returns two items, or a failure body while videosFail is set.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("getTutorialVideoLabelList")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":{\"list\":["
                            + "{\"id\":7,\"name\":\"Basics\"},{\"id\":8,\"name\":\"More\"}]}}");
                }
                if (request.getPath().endsWith("getTutorialVideoList")) {
                    // The failure still arrives as HTTP 200; only the success flag and code in the
                    // body mark it as failed.
                    if (videosFail) {
                        return new MockResponse().setBody("{\"success\":false,\"code\":500}");
                    }
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":{\"count\":2,\"list\":["
                            + "{\"puid\":\"p1\",\"title\":\"First cut\"},{\"puid\":\"p2\",\"title\":\"Add music\"}]}}");
                }
                // Every other path, including requests the app sends on its own, gets an empty
                // 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Each call builds a new context whose server config is the mock server's root URL, so API
        // clients from the factory post to it.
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
        // Cleared before shutdown so later tests in the same JVM do not keep a provider pointing
        // at a stopped server.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    /**
     * Loops for up to 20 seconds: it sleeps 25 ms so network threads can post their results, then
     * runs every due main-looper task. It returns silently on timeout, so the caller's following
     * asserts report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void labelsThenTheFirstLabelsVideos() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseFragment fragment = new CourseFragment();
        // commitNow attaches the fragment synchronously, so its view exists and its label request
        // can be awaited straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull(take("getTutorialVideoLabelList"));

        // Looked up once; later checks rely on this being the same pager the fragment fills.
        SchoolVideoListViewPager pager = fragment.getView().findViewById(R.id.viewPager);
        // the pages and the content's visibility are set in separate main-thread steps
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && fragment.getView().findViewById(R.id.layoutCoor).getVisibility() == View.VISIBLE);
        // only the first label is kept: one page
        assertEquals(1, pager.getAdapter().getCount());
        // After the labels load, the content layout must be shown and the state view hidden.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layoutCoor).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.layoutStateView).getVisibility());

        // Taken after the label request because take consumes the server's queue in arrival order
        // and cannot go back.
        RecordedRequest videos = take("getTutorialVideoList");
        assertNotNull(videos);
        // The body is JSON, and content.labelId must be 7, the id of the first canned label rather
        // than the second (8).
        assertEquals(7, new JSONObject(videos.getBody().readUtf8()).getJSONObject("content").getInt("labelId"));
        // The list sits inside the pager's current page, so it is searched for again on every poll
        // until it holds at least the two canned items.
        waitFor(() -> {
            SchoolVideoListView list = findList(pager);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        });
        RecyclerView list = findList(pager);
        assertNotNull(list);
        assertTrue(list.getAdapter().getItemCount() >= 2);

        // A failed first page is served from the copy stored above.
        videosFail = true;
        // A new fragment replaces the first in the same container while the video endpoint now
        // fails. It must still end up with at least two items.
        CourseFragment again = new CourseFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        SchoolVideoListViewPager pager2 = again.getView().findViewById(R.id.viewPager);
        waitFor(() -> {
            SchoolVideoListView stored = findList(pager2);
            return stored != null && stored.getAdapter() != null && stored.getAdapter().getItemCount() >= 2;
        });
        assertTrue(findList(pager2).getAdapter().getItemCount() >= 2);
    }

    /** The tutorial request is signed for the path it is posted to. */
    @Test
    public void tutorialVideoIsSignedForItsOwnPath() throws Exception {
        // Maps the key "sc" to the mock server so the school client posts there. The finally block
        // empties the map again.
        ApiEndpoints.getInstance().setEndpoints(java.util.Collections.singletonMap("sc", server.url("/").toString()));
        try {
            // test() subscribes and so sends the request. Only what the server received is
            // checked, not the result.
            SchoolApiClient.fetchTutorialVideo(1).test();
            RecordedRequest request = take("learnTutorialVideo");
            assertNotNull(request);
            // Only the body's first form field is checked; the rest of the posted parameters are
            // not inspected.
            assertTrue(request.getBody().readUtf8().startsWith("a=learnTutorialVideo&"));
        } finally {
            ApiEndpoints.getInstance().setEndpoints(new java.util.HashMap<String, String>());
        }
    }

    /** The next request to this API path (the app's own start may send others first). */
    private RecordedRequest take(String pathEnd) throws InterruptedException {
        // Takes up to 20 requests in arrival order, each wait lasting at most 20 seconds. It
        // discards those whose path does not end in pathEnd. It returns null on a timeout or when
        // 20 other requests come first. Discarded requests leave the queue, so a later take never
        // sees them.
        for (int i = 0; i < 20; i++) {
            RecordedRequest r = server.takeRequest(20, TimeUnit.SECONDS);
            if (r == null || r.getPath().endsWith(pathEnd)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Depth-first search through the view tree that returns the first SchoolVideoListView in child
     * order, or null. If several pages are attached, the first one found wins.
     */
    private static SchoolVideoListView findList(View v) {
        if (v instanceof SchoolVideoListView) {
            return (SchoolVideoListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                SchoolVideoListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
