/*
 * Drives the stock-media search screen under Robolectric against a local HTTP server that the HTTP
 * core's session provider points at. setUp starts a MockWebServer whose dispatcher answers the
 * keyword lookup and the search path and records every search body, initialises the app's client
 * libraries, and installs a session provider that reads serverUrl on each request. Each test types
 * a keyword, fires the keyboard's search action, and then calls settle to pump the main looper
 * while answers arrive on other threads. Recursive view-tree helpers then find the rendered
 * results. tearDown removes the session provider before it stops the server.
 */
package com.weldelix.gallery.eeyeful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
 * Stock-media search (the stock tab's search button): trending keywords come from the template
 * server; a typed keyword searches both stock pages, goes into the history, and the video page
 * lists what the server found. The server is a MockWebServer set as the HTTP core's session server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EeyefulSearchActTest {

    /**
     * Started in setUp and shut down in tearDown; its root URL is the session server whenever
     * serverUrl is null.
     */
    private final MockWebServer server = new MockWebServer();
    /** The session's server when not the MockWebServer (the content server's stand-in). */
    private volatile String serverUrl;
    /**
     * The dispatcher appends on the server's own threads while the test thread reads inside settle
     * conditions, so a copy-on-write list avoids concurrent-modification failures; bodies are kept
     * in arrival order.
     */
    private final List<String> searchBodies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Requests are routed by a substring of the path, and the keyword check runs first.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The body is read once, before branching, because reading consumes the recorded
                // buffer; only the search branch uses it.
                String body = request.getBody().readUtf8();
                if (path.contains("getSearchKeyword")) {
                    // The second keyword is blank, and the test expects only one trending row, so
                    // the screen must drop blank entries.
                    return new MockResponse().setBody("{\"success\":true,\"count\":2,\"data\":[{\"keyword\":\"sunset\"},{\"keyword\":\"\"}]}");
                }
                if (path.contains("audio/country/search")) {
                    searchBodies.add(body);
                    // Only a search body carrying that exact type value gets the one-clip answer;
                    // every other search gets an empty list, so exactly one page ends up with a
                    // result and the other one shows its empty view.
                    if (!body.contains("\"audioTypeModel\":101")) {
                        return new MockResponse().setBody("{\"success\":true,\"count\":0,\"data\":[]}");
                    }
                    return new MockResponse().setBody(oneVideoAnswer());
                }
                // Any other endpoint gets a 404, so an unexpected request turns into a failure
                // instead of data.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The server must be started before server.url is called in the session provider.
        server.start();
        // What the app start does: the init provider, the stock-media SDK config, the user center.
        Robolectric.setupContentProvider(com.weldelix.eeyeful.InitContentProvider.class);
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        com.weldelix.eeyeful.EeyeFulSdk.instance.init(com.weldelix.eeyeful.EeyeFulConfig.factory.newBuilder()
                .withCountryCode("US").withLanguageCode("en").withZoneCode("").withEnabled(true)
                .withProductIds(java.util.Collections.<String>emptyList()).build());
        com.taltalia.mobile.platform.ucenter.UserCenter.init(RuntimeEnvironment.getApplication(), null);
        // getSession is called for each request, so setting serverUrl later in a test redirects
        // all following requests without installing a new provider.
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String path) {
                RequestContext session = new RequestContext();
                // The first test leaves serverUrl null and therefore uses the MockWebServer.
                session.setServerConfig(new ServerConfig(serverUrl != null ? serverUrl : server.url("/").toString()));
                return session;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that no later code reaches a provider that points at a server which is about
        // to stop.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    /** One stock video as the search API answers it: size and type sit as JSON text in "extend". */
    private static String oneVideoAnswer() {
        try {
            JSONObject info = new JSONObject().put("width", 640).put("height", 360).put("type", "video");
            JSONObject item = new JSONObject().put("audioInfoId", "v1").put("duration", "5")
                    .put("coverUrl", "http://127.0.0.1:1/c.jpg").put("audioUrl", "http://127.0.0.1:1/v.mp4")
                    .put("extend", new JSONObject().put("templateInfo", info.toString()).toString());
            return new JSONObject().put("success", true).put("count", 1).put("hasMore", false)
                    .put("data", new JSONArray().put(item)).toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the helper free of a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** The main looper, a few rounds, then on until done holds: the server's answers come on other threads. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Twenty-second deadline for the wait.
        long end = System.currentTimeMillis() + 20000;
        // Because of the short-circuit, done is not asked at all during the first 20 rounds, so
        // every call waits at least 2 s of sleep and 6 s of looper time; after that it loops until
        // done is true or the deadline passes, then returns without failing.
        for (int i = 0; i < 20 || !done.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            Thread.sleep(100);
            // idleFor advances the main looper's clock by 300 ms and runs every task that falls
            // due, including delayed posts from the screen.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void searchShowsTheStockResultsAndKeepsTheKeyword() throws Exception {
        // setup() takes the activity through create, start and resume, and that is what triggers
        // the trending request.
        ActivityController<EeyefulSearchAct> controller = Robolectric.buildActivity(EeyefulSearchAct.class).setup();
        EeyefulSearchAct act = controller.get();
        RecyclerView trending = act.findViewById(R.id.recyclerview_trending);
        settle(() -> trending.getAdapter() != null && trending.getAdapter().getItemCount() > 0);

        // Trending keywords from the server; the blank one is dropped.
        assertEquals(View.VISIBLE, trending.getVisibility());
        // The server sent two keywords, one of them blank, so one row remains.
        assertEquals(1, trending.getAdapter().getItemCount());

        EditText edit = act.findViewById(R.id.et_search);
        edit.setText("sea");
        // Invokes the editor-action listener the same way the keyboard's search key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = act.findViewById(R.id.fl);
        // Waits for both pages' searches to be recorded and for both to render, one with the
        // clip's length and one with its empty view.
        settle(() -> searchBodies.size() >= 2 && hasText(root, R.id.tv_duration, "00:05")
                && hasVisible(root, R.id.view_empty));

        // On failure, the message shows the recorded bodies.
        assertTrue(searchBodies.toString(), searchBodies.size() >= 2);
        for (String body : searchBodies) {
            // Every recorded search must carry the typed word under content.keyword.
            assertEquals("sea", new JSONObject(body).getJSONObject("content").getString("keyword"));
        }
        assertEquals(View.VISIBLE, act.findViewById(R.id.view_search_content).getVisibility());
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("searchContent"));
        RecyclerView history = act.findViewById(R.id.recyclerview_history);
        assertEquals(1, history.getAdapter().getItemCount());

        // The video page lists the one stock video with its length; the photo page is empty.
        assertTrue(hasText(root, R.id.tv_duration, "00:05"));
        assertTrue(hasVisible(root, R.id.view_empty));
        // One state at a time: the empty pages show their tip, not the error's retry or the login.
        assertTrue(anyShown(root, R.id.tv_empty_search_tip));
        assertFalse(anyShown(root, R.id.tv_error_retry));
        assertFalse(anyShown(root, R.id.tv_login));
    }

    /**
     * Depth-first search of the whole subtree for any view with the id that is actually on screen;
     * ids repeat across pages, so it stops at the first match.
     */
    private static boolean anyShown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (anyShown(((ViewGroup) v).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the matching view's own visibility is checked, not its ancestors'; contentEquals
     * compares against the CharSequence, so styled text still matches.
     */
    private static boolean hasText(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks only the view's own visibility flag, so a match inside a hidden parent still returns
     * true.
     */
    private static boolean hasVisible(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasVisible(((ViewGroup) v).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    /** A PNG of that size: its header (signature and IHDR) is what gives the size. */
    private void png(String name, int width, int height) throws Exception {
        // The stock subfolder is created on the first call; later calls reuse it.
        java.io.File stock = new java.io.File(folder.getRoot(), "stock");
        stock.mkdirs();
        // An all-black image; only its width and height matter to the test.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", new java.io.File(stock, name));
    }

    @Test
    public void searchListsTheContentServersPhotosWhoseNamesHoldTheWordAndAPickHandsItBack() throws Exception {
        // Only this name holds the searched word; the search text "Sunset" differs in case, so the
        // expected single result requires a case-insensitive match.
        png("beach sunset.png", 32, 18);
        png("mountain.png", 20, 30);
        final contentserver.ContentServer content = new contentserver.ContentServer(folder.getRoot());
        // Set before the activity is built, so every request from the screen goes to the content
        // server.
        serverUrl = content.url();
        try {
            EeyefulSearchAct act = Robolectric.buildActivity(EeyefulSearchAct.class).setup().get();
            EditText edit = act.findViewById(R.id.et_search);
            edit.setText("Sunset");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Cleared at each check so items from earlier rounds are not counted twice.
            List<Object> found = new java.util.ArrayList<>();
            settle(() -> {
                found.clear();
                collect(act.findViewById(R.id.fl), found);
                return !found.isEmpty();
            });

            // The photo page lists the one photo, with its size; the video page is empty.
            assertEquals(1, found.size());
            // The tabs tell which is current: Video, selected, in a colour of its own.
            ViewGroup titles = act.findViewById(R.id.llTitles);
            assertTrue(titles.getChildAt(0).isSelected());
            assertNotEquals(((TextView) titles.getChildAt(1).findViewById(R.id.tv)).getCurrentTextColor(),
                    ((TextView) titles.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
            EeyefulViewModelDelegate.DataVO photo = (EeyefulViewModelDelegate.DataVO) found.get(0);
            // The space in the file name must come back URL-encoded as %20; the URL is also the
            // failure message.
            assertTrue(photo.getCoverUrl(), photo.getCoverUrl().endsWith("/stock/beach%20sunset.png"));
            // 32 / 18 is about 1.78, and a tolerance of 0.01 allows for float rounding.
            assertEquals(32 / 18f, photo.getAspectRatio(), 0.01f);

            // A tap on it asks to agree to the terms, named in the dialog's words; agreeing hands the photo back.
            RecyclerView list = listOf(act.findViewById(R.id.fl));
            // listOf returns the first list that holds data, here the photo page's.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            String terms = act.getString(R.string.xy_eeyeful_terms_license_agreement);
            assertTrue(((TextView) dialog.findViewById(R.id.tv_terms_of_service)).getText().toString().contains(terms));
            dialog.findViewById(R.id.tv_agree).performClick();
            // Waits until the agree action has finished the activity.
            settle(act::isFinishing);
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(act).getResultCode());
            com.weldelix.gallery.model.MediaModel picked = shadowOf(act).getResultIntent().getParcelableExtra("data");
            // The returned model's path must equal the photo's cover URL.
            assertEquals(photo.getCoverUrl(), picked.getFilePath());
        } finally {
            content.stop();
        }
    }

    /**
     * Depth-first search for the first RecyclerView whose quick adapter holds at least one item;
     * it returns null when there is none, and the loop stops as soon as one is found.
     */
    private static RecyclerView listOf(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData().isEmpty()) {
            return (RecyclerView) v;
        }
        RecyclerView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = listOf(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /**
     * Adds the data of every quick-adapter list in the subtree, nested ones included; empty pages
     * add nothing, so one photo and an empty video page give a size of 1.
     */
    private static void collect(View v, List<Object> found) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            found.addAll(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), found);
        }
    }
}
