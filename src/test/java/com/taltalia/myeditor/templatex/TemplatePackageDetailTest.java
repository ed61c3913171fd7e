/*
 * Runs the package detail screen against a local server. A path-matching dispatcher answers the
 * group-list and specific-group requests, and a session provider points every API session at the
 * server's base URL. The first test launches the screen through the router and waits until the
 * list's adapter holds both served templates, in server order. The second test swaps in a font
 * group and first adds that font to the font template cache; it then expects the screen to show
 * the status text and hide the primary action. Both tests poll the main looper for up to 20 s
 * because the data arrives asynchronously.
 */
package com.taltalia.myeditor.templatex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.ui.TemplatePackageDetailActivity;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One template package (/TemplateX/PackageDetail): the package is looked up in the type's group
 * list (tc/getTemplateGroupListV2), then its templates (tc/getSpecificTemplateGroupV2) fill the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TemplatePackageDetailTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Marks the app's asynchronous start-up as finished, since no real start-up runs in this
        // test process.
        ApplicationBase.asyncInitFinished = true;
        server = new MockWebServer();
        // Answers by path substring rather than by queue order, so the requests may arrive in any
        // order and any number of times.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getTemplateGroupListV2")) {
                    // One sticker group, g7, titled Cats: the package that the detail screen looks
                    // up by its TEMPLATE_GROUP_CODE.
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"model\":\"viva_sticker\",\"groupCode\":\"g7\",\"title\":\"Cats\"}]}");
                }
                if (request.getPath().contains("getSpecificTemplateGroupV2")) {
                    // Two templates of group g7; the first test expects them in the adapter in
                    // exactly this order.
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"groupCode\":\"g7\",\"templateCode\":\"0x0500000000000071\",\"title\":\"Cat A\"},"
                            + "{\"groupCode\":\"g7\",\"templateCode\":\"0x0500000000000072\",\"title\":\"Cat B\"}]}");
                }
                // Any other path gets a 404, so an unexpected request shows up as an error rather
                // than as a stalled wait.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server's base URL with its trailing slash, captured as final so the anonymous
        // provider below can use it.
        final String domain = server.url("/").toString();
        // Every session id gets a new RequestContext whose server config points at the local
        // server, so API clients from ApiClientFactory send their requests here.
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String sessionId) {
                RequestContext context = new RequestContext();
                context.setServerConfig(new ServerConfig(domain));
                return context;
            }
        });
        // The editor's start-up step that initialises the template component.
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
    }

    @After
    public void tearDown() throws Exception {
        // The session provider is static state; clearing it stops later tests from reaching a
        // server that has been shut down.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    /**
     * Depth-first search of the view tree that returns the first RecyclerView in child order, or
     * null if there is none, so the list is found without knowing its id.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheTemplatesOfThePackage() throws Exception {
        // A plain activity acts as the caller, so the intent the router starts can be read from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL_CODE", TemplateType.STICKER);
        bundle.putString("TEMPLATE_GROUP_CODE", "g7");
        bundle.putString("TEMPLATE_FROM", "test");
        TemplateXRouter.launchDetail(caller, bundle);
        // Null here means the router started nothing.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TemplatePackageDetailActivity.class.getName(), started.getComponent().getClassName());

        // The detail screen is built from the router's own intent, so the extras reach it as the
        // router passed them.
        TemplatePackageDetailActivity activity =
                Robolectric.buildActivity(TemplatePackageDetailActivity.class, started).setup().get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        long end = System.currentTimeMillis() + 20000;
        // The adapter is still null until the list data has arrived, so its presence is the
        // readiness signal; the deadline caps the wait at 20 s.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(list.getAdapter());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Two items for the two served entries, checked in order by tempCode: 0x...071 first, then
        // 0x...072.
        assertEquals(2, adapter.getData().size());
        assertEquals("0x0500000000000071", ((TemplateDisplayItem) adapter.getData().get(0)).tempCode);
        assertEquals("0x0500000000000072", ((TemplateDisplayItem) adapter.getData().get(1)).tempCode);
    }

    @Test
    public void fontDetailShowsAFontAlreadyInTheEditorAsAdded() throws Exception {
        // Replaces the dispatcher from setUp for this test only, serving group f9 with the
        // viva_font model and one template.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getTemplateGroupListV2")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"model\":\"viva_font\",\"groupCode\":\"f9\",\"title\":\"Serif\"}]}");
                }
                if (request.getPath().contains("getSpecificTemplateGroupV2")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"groupCode\":\"f9\",\"templateCode\":\"0x0900000000000091\",\"title\":\"Serif A\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The font was added to the editor before.
        QETemplatePackage pkg = new QETemplatePackage();
        pkg.groupCode = "f9";
        // The package's model is the FONT type's value, which places it in the font cache used
        // below.
        pkg.model = TemplateType.FONT.getValue();
        QETemplateInfo info = new QETemplateInfo();
        info.groupCode = "f9";
        info.templateCode = "0x0900000000000091";
        // The font is added to the font template cache before the screen opens, so the screen
        // finds it already present.
        TemplateManager.getTemplateCache(TemplateType.FONT).addTemplate(pkg, info);

        // Built directly rather than through the router; TEMPLATE_CODE also names the cached font.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePackageDetailActivity.class);
        intent.putExtra("MODEL_CODE", TemplateType.FONT);
        intent.putExtra("TEMPLATE_GROUP_CODE", "f9");
        intent.putExtra("TEMPLATE_CODE", "0x0900000000000091");
        intent.putExtra("TEMPLATE_FROM", "test");
        TemplatePackageDetailActivity activity =
                Robolectric.buildActivity(TemplatePackageDetailActivity.class, intent).setup().get();
        TextView subTitle = activity.findViewById(R.id.subTitleText);
        long end = System.currentTimeMillis() + 20000;
        // The subtitle changes to the group title "Serif" from the group list once the data has
        // loaded. contentEquals is used because getText returns a CharSequence.
        while (!"Serif".contentEquals(subTitle.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Serif", subTitle.getText().toString());
        // A visible status text together with a hidden primary action is the screen's state for a
        // font that is already in the editor.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statusText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.primaryAction).getVisibility());
    }
}
