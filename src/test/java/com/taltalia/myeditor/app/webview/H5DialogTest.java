/*
 * Holds two independent checks. One shows the web dialog over a bare activity with a local asset
 * page. The other feeds raw bridge calls straight into ClickBridgeHandler, with a listener that
 * records what it receives; no dialog or web view is involved.
 */
package com.taltalia.myeditor.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In-app H5 dialog: the page's view fills the dialog, back closes it; the page's "Click" bridge event becomes a todo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class H5DialogTest {

    @Test
    public void pageShownInTheDialogAndBackClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5WebViewDialog dialog = new H5WebViewDialog(activity, "file:///android_asset/pol.html");
        dialog.show();
        // Runs the work posted during show before the container's child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        ViewGroup container = dialog.findViewById(R.id.webview_container);
        assertEquals(1, container.getChildCount());

        // Calls onKeyUp directly instead of dispatching the key, so only the dialog's own handler
        // decides whether it closes.
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clickEventFromThePageBecomesATodo() {
        // The anonymous listener can only capture effectively final locals. One-element arrays let
        // it hand its values back to the test.
        final TODOParamModel[] got = new TODOParamModel[1];
        final boolean[] close = new boolean[1];
        ClickBridgeHandler bridge = new ClickBridgeHandler(new NoOpTodoActionListener() {
            @Override
            public void onTodoAction(TODOParamModel todoParamModel, boolean closeCurrentH5) {
                got[0] = todoParamModel;
                close[0] = closeCurrentH5;
            }
        });
        bridge.execute("Share", "{\"code\":401}");
        bridge.execute("Click", "not json");
        bridge.execute("Click", "{\"content\":\"x\"}");
        assertNull(got[0]);

        // The content field is itself a JSON string and arrives unparsed as mJsonParam. auto_close
        // true reaches the listener as closeCurrentH5.
        bridge.execute("Click", "{\"code\":408,\"content\":\"{\\\"a\\\":1}\",\"auto_close\":true}");
        assertEquals(408, got[0].mTODOCode);
        assertEquals("{\"a\":1}", got[0].mJsonParam);
        assertTrue(close[0]);
    }
}
