package com.weldelix.gallery.eeyeful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.CalbeRixId;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EeyefulSearchActTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                System.out.println("REQ " + path + " " + request.getBody().readUtf8());
                if (path.contains("getSearchKeyword")) {
                    return new MockResponse().setBody("{\"success\":true,\"count\":2,\"data\":[{\"keyword\":\"sunset\"},{\"keyword\":\"\"}]}");
                }
                if (path.contains("getAudioInfoClassList")) {
                    return new MockResponse().setBody("{\"success\":true,\"count\":1,\"data\":[{\"audioInfoId\":\"v1\",\"name\":\"Sea\","
                            + "\"coverUrl\":\"http://127.0.0.1/c.jpg\",\"audioUrl\":\"http://127.0.0.1/v.mp4\",\"duration\":\"5\","
                            + "\"extend\":\"{\\\"templateInfo\\\":\\\"{\\\\\\\"width\\\\\\\":640,\\\\\\\"height\\\\\\\":360,\\\\\\\"type\\\\\\\":\\\\\\\"video\\\\\\\"}\\\"}\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void explore() throws Exception {
        ActivityController<EeyefulSearchAct> controller = Robolectric.buildActivity(EeyefulSearchAct.class).setup();
        EeyefulSearchAct act = controller.get();
        settle();
        RecyclerView trending = act.findViewById(CalbeRixId.id.recyclerview_trending);
        System.out.println("trending count " + trending.getAdapter().getItemCount() + " vis " + trending.getVisibility());
        EditText edit = act.findViewById(CalbeRixId.id.et_search);
        edit.setText("sea");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        System.out.println("content vis " + act.findViewById(CalbeRixId.id.view_search_content).getVisibility());
        System.out.println("frag " + act.getSupportFragmentManager().findFragmentByTag("searchContent"));
        dump(act.getWindow().getDecorView(), "");
    }

    private static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " text=" + ((android.widget.TextView) v).getText() : "")
                + (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
