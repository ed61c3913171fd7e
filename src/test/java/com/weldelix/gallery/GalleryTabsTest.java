/*
 * Opens GalleryActivity under Robolectric with all network traffic kept on this machine, clicks
 * through its category bar and the Giphy tab bar, and checks which child fragments are shown or
 * hidden. Two MockWebServers share the work. One answers the template API through the HTTP core's
 * session provider. The other sits behind the default ProxySelector for every non-local host,
 * answers each request with 403 and records its request line. tearDown restores the saved selector
 * and removes the session provider, and settle pumps the main looper while background threads
 * deliver responses.
 */
package com.weldelix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.template.TemplateGalleryCategoryAdapter;
import com.weldelix.gallery.template.TemplateGalleryFragment;
import com.weldelix.gallery.widget.DownloadProgressDialog2;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;
import com.weldelix.widgetlib.magicindicator.CommonNavigator;
import com.weldelix.widgetlib.magicindicator.MagicIndicator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Gallery host tabs: the category bar switches the page under it. The stock tab loads its
 * categories and media from the template server (a MockWebServer set as the HTTP core's session
 * server); the Giphy tab's pages ask Giphy, whose fixed API URL goes through a local proxy that
 * refuses the tunnel, so nothing leaves this machine. A tab bar marks only its current tab, and the
 * stock tab's category bar spans the tab bar on the dark background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryTabsTest {

    /**
     * Template server: its dispatcher routes by path substring and answers any other path with
     * 404.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Proxy for outside hosts; it never forwards anything, so an HTTPS call gets no further than
     * its CONNECT line.
     */
    private final MockWebServer proxy = new MockWebServer();
    /**
     * Written on the proxy server's thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> proxied = new CopyOnWriteArrayList<>();
    /**
     * The JVM-wide default is saved so tearDown can restore it; otherwise later tests in the same
     * JVM would keep routing through this proxy after it is shut down.
     */
    private ProxySelector savedSelector;
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitContentProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(GalleryActivityTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        MediaSourceProvider.clearCache();

        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // One category, code 20, named Nature; the first test waits for that name to
                // appear in the tab container.
                if (path.contains("getAudioClassList")) {
                    return new MockResponse().setBody("{\"success\":true,\"count\":1,\"data\":[{\"audioClassCode\":\"20\",\"className\":\"Nature\",\"audioTypeModel\":3}]}");
                }
                if (path.contains("getAudioInfoClassList")) {
                    // One item in category 20 whose duration field is "7"; the first test reads it
                    // back as 7000 from getDuration.
                    return new MockResponse().setBody("{\"success\":true,\"count\":1,\"data\":[{\"audioInfoId\":\"a1\",\"audioClassCode\":\"20\",\"name\":\"Waves\","
                            + "\"coverUrl\":\"http://127.0.0.1:1/w.jpg\",\"audioUrl\":\"http://127.0.0.1:1/w.mp4\",\"duration\":\"7\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ApiClientFactory.init(app, null);
        // Every request's session names this server's root URL as its server config, so the
        // template API paths resolve against the mock server.
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String path) {
                RequestContext session = new RequestContext();
                session.setServerConfig(new ServerConfig(server.url("/").toString()));
                return session;
            }
        });

        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                proxied.add(request.getRequestLine());
                return new MockResponse().setResponseCode(403);
            }
        });
        proxy.start();
        savedSelector = ProxySelector.getDefault();
        // Built from the proxy server's own host and port, so the selector below sends outside
        // traffic there.
        final Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()));
        // Replaces the JVM-wide selector, which clients without a proxy of their own consult for
        // each URI.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only outside hosts go through it; the local template server is reached directly.
                boolean here = "localhost".equals(uri.getHost()) || "127.0.0.1".equals(uri.getHost());
                return Collections.singletonList(here ? Proxy.NO_PROXY : local);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });

        GalleryManager.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder()
                .withCountryCode("US").withLanguage("en").withShowPhoto(1).withShowAudio(1).build());
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before it built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Undoes the global state that setUp installed: session provider, proxy selector, then
        // both servers.
        ApiClientFactory.setSessionProvider(null);
        ProxySelector.setDefault(savedSelector);
        server.shutdown();
        proxy.shutdown();
        MediaSourceProvider.clearCache();
    }

    /**
     * With nothing to wait for, it runs exactly 20 rounds: about 1 second of real sleep and 6
     * seconds of looper time.
     */
    private static void settle() throws InterruptedException {
        settle(() -> true);
    }

    /** The main looper, a few rounds, then on until done holds: the server's answers come on other threads. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // The loop always runs at least 20 rounds and then continues only while done is false and
        // the 20-second limit has not passed. Example: if done turns true in round 5, the loop
        // still runs to round 20; if it never turns true, the loop stops near 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 20 || !done.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            Thread.sleep(50);
            // idleFor advances the main looper's clock by 300 ms and runs whatever falls due, so
            // posts delayed by up to that much also run.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    /** The stock page's videos; none while the page is not there yet. */
    private static List<MediaModel> stockVideos(Fragment main) {
        // The stock page is looked up by tag in the main fragment's child manager; every null
        // guard yields an empty list, so this can be polled before the page exists.
        Fragment stock = main.getChildFragmentManager().findFragmentByTag("Gallery3");
        RecyclerView page = stock == null || stock.getView() == null ? null
                : stock.getView().findViewById(R.id.gallery_template_item_recyclerview);
        return page == null || page.getAdapter() == null ? Collections.<MediaModel>emptyList()
                : ((TemplateGalleryCategoryAdapter) page.getAdapter()).getData();
    }

    @Test
    public void stockAndGiphyTabsOpenTheirPages() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        settle();
        // The activity's first fragment hosts the pages whose Gallery tags are looked up in its
        // child manager.
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);

        // Local album, stock and Giphy, in that order.
        RecyclerView categories = activity.findViewById(R.id.rv_select_list);
        assertEquals(3, categories.getAdapter().getItemCount());
        // Laid out at 1080 by 200 so the bar's view holders exist for the clicks below.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 200);

        // Stock: its category comes from the template server and the page lists the stock video.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        View tabs = activity.findViewById(R.id.fl_tab_container);
        // Waits until the tab container shows Nature from the server and the stock page's adapter
        // holds data, or until 20 seconds pass.
        settle(() -> hasText(tabs, "Nature") && !stockVideos(main).isEmpty());
        Fragment stock = main.getChildFragmentManager().findFragmentByTag("Gallery3");
        assertNotNull(stock);
        assertTrue(stock.isVisible());
        // Gallery0 is still found by its tag, so switching tabs hides the earlier page rather than
        // removing it.
        assertTrue(main.getChildFragmentManager().findFragmentByTag("Gallery0").isHidden());
        assertTrue(hasText(tabs, "Nature"));
        // Its category bar spans the tab bar, on the dark background the words are made for.
        View bar = ((TemplateGalleryFragment) stock).titleBar.getMagicIndicator();
        assertTrue(bar.getWidth() > 0 && bar.getWidth() == tabs.getWidth() && bar.getBackground() != null);
        MediaModel video = stockVideos(main).get(0);
        assertEquals("http://127.0.0.1:1/w.mp4", video.getFilePath());
        // The server's duration of 7 arrives here as 7000.
        assertEquals(7000, video.getDuration());

        // Giphy: the GIF / sticker / emoji / text pages, which ask Giphy's API host.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The CONNECT line shows that the Giphy page has started an HTTPS request; the proxy's 403
        // ends that request there.
        settle(() -> proxied.contains("CONNECT api.giphy.com:443 HTTP/1.1"));
        Fragment giphy = main.getChildFragmentManager().findFragmentByTag("Gallery1");
        assertNotNull(giphy);
        assertTrue(giphy.isVisible());
        assertTrue(stock.isHidden());
        // Passing proxied.toString() as the message lists every request line the proxy saw if this
        // assertion fails.
        assertTrue(proxied.toString(), proxied.contains("CONNECT api.giphy.com:443 HTTP/1.1"));
    }

    @Test
    public void giphyBarMarksOnlyTheCurrentTab() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        settle();
        RecyclerView categories = activity.findViewById(R.id.rv_select_list);
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 200);
        // Position 2 is the Giphy entry, in the order the first test checks.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();

        // GIF, then Stickers: the tab left takes off the selected background (the bar sets no normal one).
        CommonNavigator bar = (CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.magic_indicator)).getNavigator();
        ((View) bar.getPagerTitleView(1)).performClick();
        settle();
        assertEquals(1, bar.getSelectedIndex());
        // The check is that the previously selected title's background is cleared to null, not
        // swapped for another drawable.
        assertNull("GIF tab still marked", ((View) bar.getPagerTitleView(0)).getBackground());
        assertNotNull(((View) bar.getPagerTitleView(1)).getBackground());
    }

    /** A stock item's download dialog, shown without a count, counts in percent: 40 of 100. */
    @Test
    public void downloadDialogCountsThePercentDone() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        DownloadProgressDialog2 dialog = new DownloadProgressDialog2(controller.get());
        dialog.show();
        dialog.updateProgress(40);

        assertEquals("40/100", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        // Dismissed before tearDown destroys the activity that owns it.
        dialog.dismiss();
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given string. contentEquals
     * compares the CharSequence itself, so styled text still matches. Only each view's own
     * visibility is checked, not its parents'.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
