/*
 * Opens TemplateCenterActivity against a local MockWebServer that ApiClientFactory's session
 * provider points every session at. The dispatcher answers the group-list call with one theme
 * group and every other path with 404. showsText and findCard search the view tree depth-first.
 * Content arrives asynchronously, so the waiting tests loop: they idle the main looper, then
 * measure and lay out the decor view at 1080 by 20000 pixels so deeper rows are bound and can be
 * found. The auto-size test reads views right after setup. The touch test inflates one row layout
 * on its own and feeds it synthetic motion events.
 */
package com.taltalia.myeditor.templatex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.templatex.ui.TemplateCenterActivity;
import com.taltalia.myeditor.templatex.view.TouchRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The template centre: on opening it asks the server for the template groups of every supported
 * type (tc/getTemplateGroupListByModel) and shows them in its list (a theme group by its title).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TemplateCenterTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching on a substring of the path means any query string is ignored. The body
                // reports success with code 200 and a single group of the theme model titled
                // "Summer Themes".
                if (request.getPath().contains("getTemplateGroupListByModel")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":200,\"data\":["
                            + "{\"model\":\"viva_template_theme\",\"groupCode\":\"g1\",\"title\":\"Summer Themes\"}]}");
                }
                // Everything else, including the app's other start-up calls, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        final String domain = server.url("/").toString();
        ApiClientFactory.setSessionProvider(new SessionProvider() {
            @Override
            public RequestContext getSession(String sessionId) {
                RequestContext context = new RequestContext();
                context.setServerConfig(new ServerConfig(domain));
                return context;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the provider keeps later tests from building sessions that point at this
        // stopped server.
        ApiClientFactory.setSessionProvider(null);
        server.shutdown();
    }

    /**
     * Returns true when this view or any descendant is a TextView whose text equals the given text
     * and which isShown. isShown requires the view and all its ancestors to be visible and
     * attached, so text inside a hidden container does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void centreShowsTheGroupsFromTheServer() throws Exception {
        TemplateCenterActivity activity = Robolectric.buildActivity(TemplateCenterActivity.class).setup().get();
        RecordedRequest request = null;
        // Drains requests until the group-list call appears or 20 seconds pass, since other
        // requests made at start-up may be recorded first.
        for (long end = System.currentTimeMillis() + 20000; (request == null || !request.getPath().contains("getTemplateGroupListByModel"))
                && System.currentTimeMillis() < end; ) {
            request = server.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
        assertTrue(request.getPath().contains("/api/rest/tc/getTemplateGroupListByModel"));
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 20000;
        // Each pass runs posted work, then measures and lays out the decor view 20000 pixels tall.
        // The extra height lets rows far down the list be laid out and found.
        while (!showsText(root, "Summer Themes") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            Thread.sleep(20);
        }
        assertTrue(showsText(root, "Summer Themes"));
    }

    /**
     * Returns the first CardView, in depth-first order, whose direct parent has the id
     * vipContainer, or null when there is none.
     */
    private static CardView findCard(View view) {
        if (view instanceof CardView && ((View) view.getParent()).getId() == R.id.vipContainer) {
            return (CardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CardView card = findCard(group.getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    @Test
    public void vipCardAtTheFootIsRoundedBeforeAnyTap() throws Exception {
        TemplateCenterActivity activity = Robolectric.buildActivity(TemplateCenterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 20000;
        // Waits in the same way as above until the card has been added to the tree, or 20 seconds
        // pass.
        while (findCard(root) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            Thread.sleep(20);
        }
        // The card is checked right after it appears, with no touch events sent. Its radius must
        // equal 16 dp converted to pixels, within 0.01.
        assertEquals(DimenUtils.dpToPx(16), findCard(root).getRadius(), 0.01f);
    }

    @Test
    public void vipButtonLabelShrinksWithinTenToTwelveDip() {
        TemplateCenterActivity activity = Robolectric.buildActivity(TemplateCenterActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.rlContainer);
        // The label is taken as the first child of rlContainer's last child, so this depends on
        // the layout keeping that child order. The auto-size bounds are in pixels, which is why 10
        // and 12 dp are converted before comparing.
        TextView label = (TextView) ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0);
        assertEquals(DimenUtils.dpToPx(10), TextViewCompat.getAutoSizeMinTextSize(label));
        assertEquals(DimenUtils.dpToPx(12), TextViewCompat.getAutoSizeMaxTextSize(label));
    }

    @Test
    public void slowLeftDragOnARowIsTakenByTheRow() {
        // Inflated with a FrameLayout for its layout params but not attached to it, so the row is
        // exercised alone; the cast requires the layout's root to be a TouchRelativeLayout.
        TouchRelativeLayout row = (TouchRelativeLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.templatex_center_t3, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        long t = SystemClock.uptimeMillis();
        // DOWN at (500, 50), then 40 MOVE events one pixel left and one millisecond apart, from x
        // 499 at t+1 to x 460 at t+40, with y unchanged. Only the last return value is kept, so
        // the row must be intercepting by x 460.
        row.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 50, 0));
        boolean taken = false;
        for (int x = 499; x >= 460; x--) {
            taken = row.onInterceptTouchEvent(MotionEvent.obtain(t, t + 500 - x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        assertTrue(taken);
    }
}
