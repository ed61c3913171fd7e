/*
 * Drives the isqq and qqCall bridge actions of a page made by createPage the way its JavaScript
 * would: through the object registered as the "H5Bridge" JavaScript interface, called by
 * reflection, with the main looper idled afterwards. isqq is asked before and after a package is
 * installed in the shadow package manager, and qqCall is given a link that a browser and QQ both
 * claim.
 */
package com.weldelix.mobile.h5core.plugin2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5core.plugin.l;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * The page's JavaScript asks the container whether QQ is installed (H5Bridge.call("isqq", ...));
 * the answer comes back to the page's callback: false until one of the QQ apps is on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QqPluginTest {

    /**
     * Returns the last script the WebView evaluated after the call, which is expected to be the
     * result callback; the callbackId comes back inside it, so "cb1" and "cb2" tell the two asks
     * apart.
     */
    private static String askIsQq(WebView webView, String callbackId) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("H5Bridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // getMethod finds only public methods, and invoking one declared in a class that is not
        // public from this package would throw IllegalAccessException without setAccessible.
        call.setAccessible(true);
        call.invoke(bridge, "isqq", "{}", callbackId);
        // Runs what the call posted to the main looper, so the answer has been evaluated before it
        // is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void isqqAnswersWhetherQqIsInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageCallback start = new H5PageCallback();
        start.getParams().putString("url", "https://help.example.invalid/contact.html");
        H5ExitHandler page = (H5ExitHandler) new l().createPage(new H5PageParam(activity), start);
        WebView webView = (WebView) page.getContentView();

        assertEquals("window.H5Bridge_onResult&&window.H5Bridge_onResult(\"cb1\",{\"status\":false})",
                askIsQq(webView, "cb1"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // installPackage makes the package visible to the activity's package manager, so the next
        // ask, with a new callback id, must report true.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        assertEquals("window.H5Bridge_onResult&&window.H5Bridge_onResult(\"cb2\",{\"status\":true})",
                askIsQq(webView, "cb2"));
    }

    @Test
    public void qqCallOpensTheLinkInQq() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageCallback start = new H5PageCallback();
        start.getParams().putString("url", "https://help.example.invalid/contact.html");
        H5ExitHandler page = (H5ExitHandler) new l().createPage(new H5PageParam(activity), start);
        WebView webView = (WebView) page.getContentView();

        // QQ and a browser both open QQ's web contact link.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity starts match only filters with CATEGORY_DEFAULT, and the https scheme
        // makes the contact link match both activities, so only a package chosen by the plugin
        // settles which app opens it.
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Chat");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, links);

        String link = "https://wpa.qq.com/msgrd?v=3&uin=10000&site=qq&menu=yes";
        Object bridge = shadowOf(webView).getJavascriptInterface("H5Bridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "qqCall", new JSONObject().put("url", link).toString(), "cb1");
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity takes the intent recorded for the activity; its data is the link
        // unchanged and its package is set to QQ's, which keeps the browser from handling it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, started.getDataString());
        assertEquals("com.tencent.mobileqq", started.getPackage());
    }
}
