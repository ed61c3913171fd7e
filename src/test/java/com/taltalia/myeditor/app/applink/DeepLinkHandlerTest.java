package com.taltalia.myeditor.app.applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.platform.mediasource.link.MediaSourceShareLink;
import com.taltalia.mobile.platform.mediasource.link.ShareLinkParams;
import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget;
import com.taltalia.mobile.platform.mediasource.MediaSourceListener;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter;
import com.taltalia.myeditor.app.IntentHomeActivity;
import com.taltalia.myeditor.app.LaunchState;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.editor.TmpGalleryActivity;

import org.json.JSONObject;

import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * App links carry a todo in their extra part; before the app is ready it waits for the home screen.
 * Opened from outside, the intent home runs the todo of a videoplus:// link or of an https link on
 * the app's hosts, and of no other link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkHandlerTest {

    @Before
    public void setUp() {
        reportLinks();
    }

    /** As the start's media-source init does: the link reports go to a listener. */
    public static void reportLinks() {
        SourceEventReporter.setEventSender(new MediaSourceListener() {
            @Override
            public void onLink(ShareLinkTarget link) {
            }

            @Override
            public void onAttributionResult(AttributionResult result) {
            }

            @Override
            public void onEvent(String eventName, HashMap<String, String> params) {
            }
        });
    }

    private static Activity opened(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    /** A share link on the domain whose extra carries todo 401 (New Project: the gallery). */
    private static String newProjectLink(String domain) {
        return link(domain, "{\"todocode\":401,\"todocontent\":{\"from\":\"link\"}}");
    }

    /** A link on the domain whose todo is the extra (JSON of todocode and todocontent), as the app shares them. */
    public static String link(String domain, String extra) {
        ShareLinkParams params = new ShareLinkParams();
        params.appName = "videoplus";
        params.domain = domain;
        params.campaign = "templateShare";
        params.adset = "0x0100000000080591";
        params.ad = "ad";
        params.extra = extra;
        return MediaSourceShareLink.buildLink(params);
    }

    @Test
    public void linksFromOutsideOpenTheirTodosScreenOnlyOnTheAppsSchemeAndHosts() {
        Application app = RuntimeEnvironment.getApplication();
        AppRouteTable.prime(app);
        ARouter.init(app);
        for (String domain : new String[]{"videoplus://open/", "https://pages.site-two.example/", "https://other.example/"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(newProjectLink(domain)));
            IntentHomeActivity home = Robolectric.buildActivity(IntentHomeActivity.class, link).create().get();
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (domain.contains("other")) {
                assertNull(opened);
            } else {
                assertEquals(TmpGalleryActivity.class.getName(), opened.getComponent().getClassName());
            }
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void shareLinkTodoWaitsUntilTheAppIsReady() throws Exception {
        Activity activity = opened(newProjectLink("https://share.example/"));

        LaunchState.takePendingTodoJson();
        DeepLinkHandler.instance.handleAppLink(activity, false);
        JSONObject pending = new JSONObject(LaunchState.takePendingTodoJson());
        assertEquals(401, pending.getInt("a"));
        assertEquals("link", new JSONObject(pending.getString("b")).getString("from"));
        // Taken once.
        assertNull(LaunchState.takePendingTodoJson());
    }

    @Test
    public void linkBeforeTheReportsAreSetUpStillQueuesItsTodo() throws Exception {
        // The start sets the reports' listener in the background, so a link may come first.
        SourceEventReporter.setEventSender(null);
        LaunchState.takePendingTodoJson();
        DeepLinkHandler.instance.handleAppLink(opened(newProjectLink("https://share.example/")), false);
        assertEquals(401, new JSONObject(LaunchState.takePendingTodoJson()).getInt("a"));
    }

    @Test
    public void linkWithoutTodoOrVcmIdQueuesNothing() throws Exception {
        Activity activity = opened("videoplus://open?x=1");
        assertTrue(DeepLinkHandler.instance.isVideoplusLink(activity));
        assertFalse(DeepLinkHandler.instance.isWebAppLink(activity));
        LaunchState.takePendingTodoJson();
        DeepLinkHandler.instance.handleAppLink(activity, false);
        assertNull(LaunchState.takePendingTodoJson());
        // A link whose extra holds a bad %-escape has no todo either.
        DeepLinkHandler.instance.handleAppLink(opened("videoplus://open?referrer=extra%3D%25zz"), false);
        assertNull(LaunchState.takePendingTodoJson());

        // Web links count only for the app's own hosts.
        assertFalse(DeepLinkHandler.instance.isWebAppLink(opened("https://other.example/x")));
        assertTrue(DeepLinkHandler.instance.isWebAppLink(opened("https://pages.site-two.example/x")));
    }
}
