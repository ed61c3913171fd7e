package com.weldelix.mobile.h5core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weldelix.mobile.h5core.plugin.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page with its views (H5PageViewFactory): the page's setTitle shows in the navigation bar,
 * and a size picked in the font bar becomes the web view's text zoom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PageViewFactoryTest {

    @Test
    public void titleAndFontSizeReachTheViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5ViewHolder holder = new H5PageViewFactory(activity).createPageView();
        H5Page page = holder.getH5page();

        page.sendEvent("setTitle", new JSONObject().put("title", "Help"));
        assertEquals("Help", holder.getH5NavBar().getH5TitleView().getTitle());

        page.sendEvent("showFontBar", null);
        PopupWindow fontBar = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(fontBar);
        // Sizes 80, 100, 120, 150 percent: the third one.
        ((ViewGroup) fontBar.getContentView()).getChildAt(2).performClick();
        assertEquals(120, page.getWebView().getUnderlyingWebView().getSettings().getTextZoom());
    }
}
