/*
 * Sends Giphy traffic through a local MockWebServer by replacing the JVM-wide default
 * ProxySelector. With that proxy in place, HTTPS requests arrive as CONNECT request lines, while
 * plain HTTP requests arrive as whole requests that the dispatcher can answer. setUp saves the
 * existing selector and makes every URI use the local proxy, whose default dispatcher answers 403
 * to everything. tearDown restores the selector, stops the proxy and clears GiphyBase's static
 * client by reflection. The first test drives StickerGifRlvView until the load fails. The second
 * swaps in a serving dispatcher and an HTTP BASE_URL, feeds canned pages to a GiphyBase directly,
 * and reads the offset of the search's next page.
 */
package com.taltalia.myeditor.template.giphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerGifRlvView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.annotation.Config;

/**
 * Giphy stickers as templates: the sticker board's GIF page (StickerGifRlvView, as StickerEffectPanel
 * builds it) asks GiphyStickers for the trending stickers on Giphy's host. The URL is fixed, so the
 * JVM's proxy points at a local MockWebServer that refuses the tunnel: nothing leaves this machine,
 * the request fails and the page stops loading with an empty grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class GiphyStickerTemplatesTest {

    /**
     * One server acts as the proxy in both tests; it is started in setUp and shut down in
     * tearDown.
     */
    private final MockWebServer proxy = new MockWebServer();
    private ProxySelector savedSelector;

    @Before
    public void setUp() throws IOException {
        // Every request gets 403, so all traffic through the proxy fails, Giphy's and the app's
        // own alike; a non-success answer to a CONNECT means no tunnel is opened.
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(403);
            }
        });
        proxy.start();
        // The previous selector is kept so tearDown can put it back. The default is shared by the
        // whole JVM, and later tests would otherwise route through a stopped server.
        savedSelector = ProxySelector.getDefault();
        final Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()));
        // select returns the same single proxy for any URI, including the app's own hosts;
        // connectFailed does nothing.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(local);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(savedSelector);
        proxy.shutdown();
        // The shared client keeps this test's proxy; the next one builds its own.
        java.lang.reflect.Field client = GiphyBase.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void stickerGifPageAsksGiphyForTrendingStickersAndEndsLoadingOnFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerGifRlvView view = new StickerGifRlvView(activity, null, null);
        View loading = view.findViewById(R.id.layout_loading);
        RecyclerView grid = view.findViewById(R.id.recycler_choose_gif);

        // refreshIfEmpty starts the trending load while the grid is still empty, and the loading
        // layout is already visible before any answer arrives.
        view.refreshIfEmpty();
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The app's own start-up requests go through the same proxy; look for Giphy's.
        boolean giphyAsked = false;
        // Drains recorded requests until one is Giphy's CONNECT or 20 seconds pass. takeRequest
        // waits at most for the time left and returns null on timeout, which counts as not asked
        // and lets the loop condition end the wait.
        for (long end = System.currentTimeMillis() + 20000; !giphyAsked && System.currentTimeMillis() < end; ) {
            RecordedRequest request = proxy.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            giphyAsked = request != null && request.getRequestLine().startsWith("CONNECT api.giphy.com:443");
        }
        assertTrue(giphyAsked);

        long end = System.currentTimeMillis() + 20000;
        // Robolectric's main looper runs posted work only when idled. The loop therefore idles it
        // every 20 ms until the loading layout leaves VISIBLE or 20 seconds pass.
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /**
     * A search typed while the trending page still loads (the sticker page's initSearch, then searchGifs):
     * the late trending page is not counted, so the search's next page starts after its own results.
     */
    @Test
    public void searchWhileTrendingLoadsGoesOnFromItsOwnResults() throws Exception {
        // A minimal GIF object holding only its original image URL. The trending page returns
        // three of them after a 500 ms body delay, and every other request returns one.
        final String gif = "{\"images\":{\"original\":{\"url\":\"http://giphy.test/a.gif\"}}}";
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/trending")) {
                    return new MockResponse().setBody("{\"data\":[" + gif + "," + gif + "," + gif + "]}")
                            .setBodyDelay(500, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setBody("{\"data\":[" + gif + "]}");
            }
        });
        String savedUrl = GiphyBase.BASE_URL;
        // An http base URL makes the proxied requests arrive as plain request lines that contain
        // /trending or /search, which the dispatcher and the final loop match. The finally block
        // restores the static URL for other tests.
        GiphyBase.BASE_URL = "http://giphy.test/v1/stickers";
        try {
            GiphyBase giphy = new GiphyBase();
            final List<Integer> pages = new ArrayList<>();
            GifListener listener = new GifListener() {
                @Override
                public void onGifsLoaded(List<GifInfo> list) {
                    pages.add(list.size());
                }

                @Override
                public void onGifLoaded(GifInfo gifInfo) {
                }
            };
            // The order matters: trending starts first, then initSearch and the search, so the
            // delayed three-item trending page lands after the search's one-item page.
            giphy.loadNextPage(listener);
            giphy.initSearch();
            giphy.searchGifs("cat", listener);
            // Idles the main looper for a fixed 2 seconds, well past the 500 ms trending delay, so
            // both pages have been handled before the next page is requested.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A search is active, so this call is expected to fetch the search's next page rather
            // than trending's.
            giphy.loadNextPage(listener);

            String next = null;
            // Reads requests until none arrives for 5 seconds and keeps the last /search line. The
            // search returned one result, so its next page must ask for offset=1. The trailing &
            // keeps offset=10 and similar values from matching.
            for (RecordedRequest request; (request = proxy.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
                next = request.getRequestLine().contains("/search") ? request.getRequestLine() : next;
            }
            assertTrue(next, next.contains("offset=1&"));
        } finally {
            GiphyBase.BASE_URL = savedUrl;
        }
    }
}
