package com.weldelix.mobile.h5core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.weldelix.mobile.h5api.api.H5Controller;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An H5 page made by the hybrid service (as the app's launcher makes its help and feedback pages):
 * it shows its start url, its page plugin loads the addresses the page asks for (another address
 * only when forced) and closes the page when its host lets it go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PageTest {

    private static final String START = "https://help.example.invalid/index.html";
    private static final String OTHER = "https://help.example.invalid/other.html";

    private H5ExitHandler openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageCallback start = new H5PageCallback();
        start.getParams().putString("url", START);
        return (H5ExitHandler) new l().createPage(new H5PageParam(activity), start);
    }

    @Test
    public void pageLoadsItsStartUrlAndForcedAddresses() throws Exception {
        H5ExitHandler page = openPage();
        WebView webView = (WebView) page.getContentView();
        assertNotNull(webView);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());

        // Another address while one is shown is only noted, unless forced.
        page.sendEvent("h5PageDoLoadUrl", new JSONObject().put("url", OTHER));
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        page.sendEvent("h5PageDoLoadUrl", new JSONObject().put("url", OTHER).put("force", true));
        assertEquals(OTHER, shadowOf(webView).getLastLoadedUrl());
        assertTrue(((H5Page) page).getHistory().contains(OTHER));
    }

    @Test
    public void closeAsksTheHostFirst() {
        H5ExitHandler page = openPage();
        assertNotNull(page.getContentView());
        final boolean[] allow = {false};
        page.setExitListener(new H5Controller.ExitListener() {
            @Override
            public boolean shouldExit() {
                return allow[0];
            }
        });

        page.sendEvent("h5PageClose", null);
        assertNotNull(page.getContentView());

        allow[0] = true;
        page.sendEvent("h5PageClose", null);
        assertNull(page.getContentView());
    }
}
