package com.weldelix.gallery.giphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Giphy search (Giphy tab search button): a typed query is run from the keyboard's search key, goes
 * into the search history (a row each) and shows the results page, whose request goes out to Giphy's host.
 * The Giphy API URL is fixed in GiphyApi, so the JVM's proxy points at a local MockWebServer that
 * refuses the tunnel: nothing leaves this machine and the request ends as a network failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiphySearchActivityTest {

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
    public void searchKeyRunsTheQueryAndKeepsItInHistory() throws Exception {
        ActivityController<GiphySearchActivity> controller =
                Robolectric.buildActivity(GiphySearchActivity.class).setup();
        GiphySearchActivity activity = controller.get();
        View results = activity.findViewById(R.id.fragment_container);
        RecyclerView history = activity.findViewById(R.id.recyclerview_history);

        EditText edit = activity.findViewById(R.id.editview_search);
        edit.setText("cats");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cats", activity.getQuery());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(GiphyTabFragment.class.getName()));
        assertEquals(1, history.getAdapter().getItemCount());

        // The trending terms (on start) and the search pages ask Giphy's API host.
        boolean giphyAsked = false;
        for (long end = System.currentTimeMillis() + 20000; !giphyAsked && System.currentTimeMillis() < end; ) {
            RecordedRequest request = proxy.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            giphyAsked = request != null && request.getRequestLine().startsWith("CONNECT api.giphy.com:443");
        }
        assertTrue(giphyAsked);

        // A second search; clearing the field shows the history again, a row for each term, newest first.
        edit.setText("dogs");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
        history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 480, 400);
        assertEquals(2, history.getChildCount());
        TextView row = history.getChildAt(1).findViewById(R.id.tv);
        assertEquals("cats", row.getText().toString());
    }

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    /** Giphy's search as the content server's stand-in answers it, asked through the app's Giphy API on Giphy's host. */
    @Test
    public void contentServerAnswersGiphysSearchWithTheGifsWhoseNamesHoldTheQuery() throws Exception {
        java.io.File giphy = new java.io.File(folder.getRoot(), "giphy");
        giphy.mkdirs();
        for (String name : new String[]{"happy cat", "dog"}) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
                    "gif", new java.io.File(giphy, name + ".gif"));
        }
        contentserver.ContentServer content = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            com.weldelix.mediasourcelib.model.GiphyResponseBean page = com.weldelix.mediasourcelib.giphy.GiphyApi.Companion
                    .create().getSearch("gifs", "Cat", 0, 30, "g", "en-US", "key").execute().body();

            assertEquals(1, page.getData().size());
            com.weldelix.mediasourcelib.model.ImageBean image = page.getData().get(0).getImages().getSpecificImage();
            assertTrue(image.getUrl(), image.getUrl().endsWith("/giphy/happy%20cat.gif"));
            assertEquals(40, image.getWidth());
            assertEquals(1, page.getPagination().getTotal_count());
        } finally {
            content.stop();
        }
    }

    /** Giphy's host answering an error status (its backend is down, so the tunnel answers 502) still ends the page load: an empty first page marked failed. */
    @Test
    public void giphyErrorStatusStillEndsThePageLoad() throws Exception {
        contentserver.ContentServer content = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        content.stop();
        final Object[] result = new Object[3];
        new com.weldelix.mediasourcelib.giphy.GiphyCenter(com.weldelix.mediasourcelib.giphy.GiphyCenter.MediaType.GIF)
                .getMoreInfo((items, firstPage, succeeded) -> {
                    result[0] = items;
                    result[1] = firstPage;
                    result[2] = succeeded;
                    return kotlin.Unit.INSTANCE;
                });

        for (long end = System.currentTimeMillis() + 20000; result[2] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, result[2]);
        assertEquals(Boolean.TRUE, result[1]);
        assertTrue(((List<?>) result[0]).isEmpty());
    }
}
