package com.taltalia.myeditor.editor.slideshow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Slideshow theme test screen: it opens with its theme list and the two tabs (funny, story), none
 * selected; tapping a tab selects it and clears the other, so one tab at most is selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SlideThemeTestScreenTest {

    @Test
    public void tabsSelectOneAtATime() {
        SlideThemeTestActivity screen = Robolectric.buildActivity(SlideThemeTestActivity.class).setup().get();
        View funny = screen.findViewById(R.id.funny_layout);
        View story = screen.findViewById(R.id.story_layout);
        RecyclerView list = screen.findViewById(R.id.rcview);
        assertNotNull(list.getAdapter());
        assertFalse(funny.isSelected());
        assertFalse(story.isSelected());

        story.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(story.isSelected());
        assertFalse(funny.isSelected());

        funny.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(funny.isSelected());
        assertFalse(story.isSelected());
        assertFalse(screen.isFinishing());
    }
}
