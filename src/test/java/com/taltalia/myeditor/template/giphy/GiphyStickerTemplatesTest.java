package com.taltalia.myeditor.template.giphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerGifRlvView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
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

    private final MockWebServer proxy = new MockWebServer();
    private ProxySelector savedSelector;

    @Before
    public void setUp() throws IOException {
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(403);
            }
        });
        proxy.start();
        savedSelector = ProxySelector.getDefault();
        final Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()));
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
    public void tearDown() throws IOException {
        ProxySelector.setDefault(savedSelector);
        proxy.shutdown();
    }

    @Test
    public void stickerGifPageAsksGiphyForTrendingStickersAndEndsLoadingOnFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerGifRlvView view = new StickerGifRlvView(activity, null, null);
        View loading = view.findViewById(CalbeRixId.id.layout_loading);
        RecyclerView grid = view.findViewById(CalbeRixId.id.recycler_choose_gif);

        view.refreshIfEmpty();
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The app's own start-up requests go through the same proxy; look for Giphy's.
        boolean giphyAsked = false;
        for (long end = System.currentTimeMillis() + 20000; !giphyAsked && System.currentTimeMillis() < end; ) {
            RecordedRequest request = proxy.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            giphyAsked = request != null && request.getRequestLine().startsWith("CONNECT api.giphy.com:443");
        }
        assertTrue(giphyAsked);

        long end = System.currentTimeMillis() + 20000;
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
