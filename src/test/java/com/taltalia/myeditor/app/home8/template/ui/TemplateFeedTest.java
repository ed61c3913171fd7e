/*
 * Runs the template home fragment against a mock server that serves two template groups and checks
 * that they become feed pages. setUp marks the app's async init as finished and installs a session
 * provider that points each API client at the server. tearDown removes the provider and stops the
 * server. The first test polls with sleeps and main-looper idles until the pager has pages, then
 * expects three. The second test detaches and re-attaches the same fragment and checks only that a
 * new view is built.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home template feed: the template groups from the server become the feed's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TemplateFeedTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A static flag set before any fragment is built; nothing here resets it, so it stays true
        // for later tests in the JVM.
        ApplicationBase.asyncInitFinished = true;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // contains rather than endsWith, so the group request still matches if a query
                // string follows the method name.
                if (request.getPath().contains("getTemplateGroupListV2")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"groupCode\":\"20001\",\"title\":\"Hot\",\"orderNo\":1,\"model\":\"viva_template_mix\"},"
                            + "{\"groupCode\":\"20002\",\"title\":\"Love\",\"orderNo\":2,\"model\":\"viva_template_mix\"}]}");
                }
                // Every other request gets an empty 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Each call builds a new context whose server config is the mock server's root URL.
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
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    @Test
    public void groupsBecomePages() throws Exception {
        // the template component's start step (ApplicationInitWrapper.initAsync runs it on its own thread; here so the test does not race it)
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateFragment feed = new TemplateFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        // Looked up once; the loop below waits on this pager's adapter.
        ViewPager pager = feed.getView().findViewById(R.id.template_act_viewpager);
        // Loops for up to 20 seconds: it sleeps 25 ms so the network answer can be posted, then
        // runs due main-looper work. It leaves silently on timeout, so the asserts below report
        // it.
        for (long end = System.currentTimeMillis() + 20000; (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount()); // two groups + the course tab
        // The coordinator layout holding the content must be visible once the pages exist.
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.template_coordinator_layout).getVisibility());
    }

    @Test
    public void rebuiltViewRegistersOnce() throws Exception {
        // No group response is awaited here; the test covers only the view lifecycle.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateFragment feed = new TemplateFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // detach destroys the view only; attach builds it again on the same fragment
        host.getSupportFragmentManager().beginTransaction().detach(feed).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(feed).commitNow();
        // Only the presence of the rebuilt view is checked; a problem during the second build
        // would surface as an exception from attach.
        assertNotNull(feed.getView());
    }
}
