/*
 * Robolectric tests of TitleThemeAdapter in a three-column grid. setUp fills the adapter with
 * three texts, records each selected and reselected callback as a string in events, and lays out
 * the list once. tap clears the double-tap guard, clicks a row's title area and lays out again, so
 * rebound rows can be read. The event strings show which callback ran, for which position and with
 * which text.
 */
package com.taltalia.myeditor.editor.slideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.slideshow.adapter.TitleThemeAdapter;
import com.taltalia.myeditor.util2.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QTextAnimationInfo;

/**
 * Slideshow title texts: the list of the theme's texts, where a tap picks a text for editing
 * (edit flag on that row only), a tap on the picked text asks to edit it again, and an edited text
 * shows in its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideTitleListTest {

    private RecyclerView list;
    private TitleThemeAdapter adapter;
    /**
     * Each listener call appends one string, and tests read them by index. Their order is
     * therefore the order of the taps.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new TitleThemeAdapter(activity);
        adapter.setItemListener(new TitleThemeAdapter.OnThemeItemListener() {
            @Override
            public void onItemSelected(int position, QTextAnimationInfo item) {
                events.add("select " + position + " " + item.getText());
            }

            @Override
            public void onItemReselected(int position, QTextAnimationInfo item) {
                events.add("reselect " + position);
            }
        });
        List<QTextAnimationInfo> texts = new ArrayList<>();
        texts.add(new QTextAnimationInfo("Title", 0));
        texts.add(new QTextAnimationInfo("Subtitle", 1));
        texts.add(new QTextAnimationInfo("The end", 2));
        adapter.setItems(texts);
        list = new RecyclerView(activity);
        // With three columns, all three texts sit in one row and get view holders after the first
        // layout.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    private void layout() {
        // Idling first lets posted adapter updates run before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 x 1920 measure and layout make RecyclerView bind its rows.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private View row(int position) {
        // Throws NullPointerException if the position has no holder, for example before any
        // layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        // Taps further apart than the double-tap guard: a check for another target clears it.
        ClickUtils.isFastDoubleClick(1, -7);
        row(position).findViewById(R.id.rl_editor_theme_title).performClick();
        // Laying out again after the click rebinds the rows, so a changed edit flag is visible to
        // the asserts.
        layout();
    }

    @Test
    public void tapPicksTextAndSecondTapAsksToEditAgain() {
        assertEquals(3, list.getChildCount());
        assertEquals("Subtitle", ((TextView) row(1).findViewById(R.id.tv_editor_theme_title)).getText().toString());

        tap(1);
        assertEquals("select 1 Subtitle", events.get(0));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_editor_theme_title_editflag).getVisibility());
        // An unpicked text keeps its flag INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_editor_theme_title_editflag).getVisibility());

        tap(1);
        assertEquals("reselect 1", events.get(1));

        tap(2);
        assertEquals("select 2 The end", events.get(2));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_editor_theme_title_editflag).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_editor_theme_title_editflag).getVisibility());

        // setItemText changes the model only. The layout after it is needed before row 2 shows the
        // new text.
        adapter.setItemText(2, "Goodbye");
        layout();
        assertEquals("Goodbye", ((TextView) row(2).findViewById(R.id.tv_editor_theme_title)).getText().toString());
    }

    @Test
    public void quickSecondTapIsDropped() {
        tap(0);
        // A direct click on the same target right after tap(0), with no guard reset, is dropped as
        // a double tap. events therefore keeps only the first select.
        row(0).findViewById(R.id.rl_editor_theme_title).performClick();
        assertEquals(1, events.size());
    }
}
