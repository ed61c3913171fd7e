/*
 * Sets up app-wide singletons and routing before each test. Each test then reads the tool order
 * from a fresh MainToolProvider, opens the sort screen from the intent EditorRouter really starts,
 * and changes the adapter's order directly. Confirming or pressing back then decides what the
 * screen returns and whether a new provider sees the change. Orders are compared as lists of tool
 * modes.
 */
package com.taltalia.myeditor.editor.clipedit.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.provider.MainToolProvider;
import com.taltalia.myeditor.router.editor.EditorRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Clip tool order: EditorRouter opens the order screen with the clip tools in their saved order;
 * moving a tool and confirming returns the new list and stores it, so the tool provider hands the
 * tools out in that order next time. Back returns nothing and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipToolOrderTest {

    /**
     * The host both starts the sort screen and serves as the context for every MainToolProvider
     * made here.
     */
    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // the app's InitProvider does this at start; the editor settings live in the app's preferences
        ApplicationHolder.instance.setApp(app);
        // The plain Application configured here runs no start-up of its own, so the finished flag
        // is set by hand.
        ApplicationBase.asyncInitFinished = true;
        // The route table is primed before ARouter.init, and both are ready before the router is
        // called in a test.
        AppRouteTable.prime(app);
        ARouter.init(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private EditorSortActivity openOrderScreen() {
        EditorRouter.launchClipSortActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditorSortActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent means the screen reads exactly the extras the router
        // put in.
        ActivityController<EditorSortActivity> controller = Robolectric.buildActivity(EditorSortActivity.class, started);
        return controller.setup().get();
    }

    /**
     * Each item is reduced to its mode, so orders are compared by mode value alone.
     */
    private static List<Integer> modes(List<EditorToolItem> items) {
        List<Integer> modes = new ArrayList<>();
        for (EditorToolItem item : items) {
            modes.add(item.mode);
        }
        return modes;
    }

    @Test
    public void movedToolOrderIsReturnedAndKept() {
        List<Integer> before = modes(new MainToolProvider(host, null).getOrderedToolItems(false));
        // At least three tools are needed: the swap below must leave a tail, so the stored string
        // continues past its first two entries, and the back test moves an item to index 2.
        assertTrue(before.size() > 2);

        EditorSortActivity screen = openOrderScreen();
        RecyclerView list = screen.findViewById(R.id.sort_rc_view);
        EditorSortAdapter adapter = (EditorSortAdapter) list.getAdapter();
        assertEquals(before, modes(adapter.getItems()));

        // Moving 0 to 1 swaps the first two tools, so expected is before with those two swapped.
        adapter.onItemMove(0, 1);
        screen.findViewById(R.id.layout_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        @SuppressWarnings("unchecked")
        List<EditorToolItem> returned = (List<EditorToolItem>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("editor_tool_list");
        List<Integer> expected = new ArrayList<>(before);
        expected.set(0, before.get(1));
        expected.set(1, before.get(0));
        assertEquals(expected, modes(returned));
        // The stored order is mode values joined by commas. Example: before [3, 7, 9] must give a
        // string starting "7,3,", and the trailing comma shows the list goes on.
        assertTrue(EditorConfigManager.getClipToolOrder().startsWith(before.get(1) + "," + before.get(0) + ","));
        // A new provider picks up the stored order, which shows it persisted beyond the screen.
        assertEquals(expected, modes(new MainToolProvider(host, null).getOrderedToolItems(false)));
    }

    @Test
    public void backKeepsTheOldOrder() {
        List<Integer> before = modes(new MainToolProvider(host, null).getOrderedToolItems(false));
        EditorSortActivity screen = openOrderScreen();
        EditorSortAdapter adapter = (EditorSortAdapter) ((RecyclerView) screen.findViewById(R.id.sort_rc_view)).getAdapter();
        // The order is changed before pressing back, so an unchanged result shows back discarded
        // the move rather than there being nothing to keep.
        adapter.onItemMove(0, 2);
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(before, modes(new MainToolProvider(host, null).getOrderedToolItems(false)));
    }
}
