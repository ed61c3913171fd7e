package com.taltalia.myeditor.introduce.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.TodoParamHolder;
import com.taltalia.myeditor.introduce.page.model.IntroduceItemModel;
import com.taltalia.myeditor.introduce.page.model.IntroduceMediaItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature introduction page: a feature with two pictures shows its title, one dot per page and the
 * apply button; apply hands the feature's todo on (EventBus TodoParamHolder) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntroducePageTest {
    /**
     * Filled only by onTodo while this instance is registered; JUnit builds a new instance for
     * each test method, so the list starts empty in every test.
     */
    private final List<TodoParamHolder> todos = new ArrayList<>();

    @Subscribe
    public void onTodo(TodoParamHolder holder) {
        todos.add(holder);
    }

    @Test
    public void applyHandsTheTodoOnAndCloses() {
        // setup() takes the activity through create, start and resume, so the page sits in a live
        // window before bind.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntroduceItemView page = new IntroduceItemView(activity);
        activity.setContentView(page);
        ArrayList<IntroduceMediaItem> items = new ArrayList<>();
        // Two image items of 1080 by 1920; the dot row is expected to hold one child per item, so
        // two here.
        items.add(new IntroduceMediaItem(IntroduceMediaItem.TYPE_IMAGE, "", "https://example.invalid/a.png", 1080, 1920));
        items.add(new IntroduceMediaItem(IntroduceMediaItem.TYPE_IMAGE, "", "https://example.invalid/b.png", 1080, 1920));
        page.bind(new IntroduceItemModel("Camera", "Record clips", 216, "{\"openFilter\":\"YES\"}", items));

        assertEquals("Camera", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.ll_dot)).getChildCount());
        View apply = page.findViewById(R.id.apply_btn);
        assertEquals(View.VISIBLE, apply.getVisibility());

        // Registration is limited to the click and undone in finally, so a failing click does not
        // leave this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            apply.performClick();
            // Idling the main looper runs whatever the click posted, such as the event or the
            // finish, before the checks.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one holder: a second post from the same click would fail here.
        assertEquals(1, todos.size());
        assertEquals(216, todos.get(0).getTodoParamModel().mTODOCode);
        assertEquals("{\"openFilter\":\"YES\"}", todos.get(0).getTodoParamModel().mJsonParam);
        assertTrue(activity.isFinishing());
    }

    /** Focus off before bind only stores the flag; the page binds and shows its feature after. */
    @Test
    public void focusOffBeforeBindKeepsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntroduceItemView page = new IntroduceItemView(activity);
        activity.setContentView(page);
        // Called while the page has no model yet.
        page.setFocusStatus(false);

        ArrayList<IntroduceMediaItem> items = new ArrayList<>();
        items.add(new IntroduceMediaItem(IntroduceMediaItem.TYPE_IMAGE, "", "https://example.invalid/a.png", 1080, 1920));
        // One item and an empty JSON object; only the title is checked here.
        page.bind(new IntroduceItemModel("Camera", "Record clips", 216, "{}", items));
        assertEquals("Camera", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
