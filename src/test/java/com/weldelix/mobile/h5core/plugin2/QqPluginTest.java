package com.weldelix.mobile.h5core.plugin2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5core.plugin.l;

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

    private static String askIsQq(WebView webView, String callbackId) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("H5Bridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "isqq", "{}", callbackId);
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
        shadowOf(activity.getPackageManager()).installPackage(qq);
        assertEquals("window.H5Bridge_onResult&&window.H5Bridge_onResult(\"cb2\",{\"status\":true})",
                askIsQq(webView, "cb2"));
    }
}
