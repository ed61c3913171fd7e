/*
 * Builds H5TransActivity through Robolectric with the url and title extras AppRouter uses and
 * checks what setup leaves behind: the url loaded with JavaScript on and the title shown, the
 * activity finishing when no url is given, bridge calls that retitle, reload and close the page,
 * and the WebView client's split between web links it keeps and other schemes it hands to the
 * system.
 */
package com.weldelix.mobile.h5core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web container (route /XYH5/H5Page): loads the url it is given under the given title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5TransActivityTest {

    @Test
    public void loadsTheUrlUnderItsTitle() {
        // The extras AppRouter.startWebPage puts on the route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5TransActivity.class)
                .putExtra(AppRouter.EXTRA_WEB_URL, "http://127.0.0.1:9/faq.html")
                .putExtra(AppRouter.EXTRA_WEB_TITLE, "FAQ");
        // setup() takes the activity through create, start and resume, so whatever it does with
        // its extras on the way has already happened.
        H5TransActivity act = Robolectric.buildActivity(H5TransActivity.class, intent).setup().get();
        WebView web = act.getWebView();
        assertEquals("http://127.0.0.1:9/faq.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("FAQ", ((TextView) act.findViewById(R.id.h5_title_text)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // With a url the activity stays open, unlike the next test.
        assertFalse(act.isFinishing());
    }

    @Test
    public void withoutUrlTheContainerCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5TransActivity.class);
        H5TransActivity act = Robolectric.buildActivity(H5TransActivity.class, intent).setup().get();
        // With no url extra the activity has called finish() during setup, which isFinishing
        // reports.
        assertTrue(act.isFinishing());
    }

    @Test
    public void pageBridgeCallsReachThePagePlugins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5TransActivity.class)
                .putExtra(AppRouter.EXTRA_WEB_URL, "http://127.0.0.1:9/faq.html");
        H5TransActivity act = Robolectric.buildActivity(H5TransActivity.class, intent).setup().get();
        WebView web = act.getWebView();
        // The object the page's JavaScript calls as H5Bridge.call(action, paramJson, callbackId).
        Object bridge = shadowOf(web).getJavascriptInterface("H5Bridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets the public call method be invoked even if the bridge's class is not
        // public.
        call.setAccessible(true);

        // The page names itself: the title bar shows it.
        call.invoke(bridge, "setTitle", "{\"title\":\"Contact us\"}", "0");
        // Each call is followed by idling the main looper, so what the bridge posts there has run
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Contact us", ((TextView) act.findViewById(R.id.h5_title_text)).getText().toString());

        call.invoke(bridge, "h5PageLoadUrl", "{\"url\":\"http://127.0.0.1:9/contact.html\"}", "1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/contact.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(act.isFinishing());

        // h5PageClose is sent with null params and no exit listener set in this test, and the
        // activity finishes.
        call.invoke(bridge, "h5PageClose", null, "2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void linksOfOtherSchemesGoToTheSystem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5TransActivity.class)
                .putExtra(AppRouter.EXTRA_WEB_URL, "http://127.0.0.1:9/faq.html");
        H5TransActivity act = Robolectric.buildActivity(H5TransActivity.class, intent).setup().get();
        WebView web = act.getWebView();
        // A web link stays in the page; a mail link is handed to the system.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:9/more.html"));
        // true means the client took the link itself: it started an ACTION_VIEW intent carrying
        // the same mailto data, which getNextStartedActivity returns.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.invalid"));
        Intent handed = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handed.getAction());
        assertEquals("mailto:help@example.invalid", handed.getDataString());
    }
}
