package com.taltalia.myeditor.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Timeline demo (dev): the trim timeline opens on the demo's range, 30 s to 80 s of a 2 min
 * source, and a range set later is what the trim bounds report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineDemoActivityTest {

    @Test
    public void trimTimelineShowsTheDemoRange() {
        // What the application does at start (the timeline reads screen sizes through it).
        ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        TimelineDemoActivity activity = Robolectric.buildActivity(TimelineDemoActivity.class).setup().get();

        MultiTrimTimeline timeline = TimelineDemoActivity.getMultiTrimTimeline(activity);
        assertNotNull(timeline);
        assertEquals(30000, timeline.getTrimLeft());
        assertEquals(80000, timeline.getTrimRight());

        timeline.setEditRange(10000, 20000);
        TrimRange range = timeline.getCurrentEditRangeBean();
        assertEquals(10000, timeline.getTrimLeft());
        assertEquals(10000, range.startTime);
        assertEquals(30000, timeline.getTrimRight());
    }

    @Test
    public void trimTimelineTakenOffAndPutBackIsDrawnAgain() {
        ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        TimelineDemoActivity activity = Robolectric.buildActivity(TimelineDemoActivity.class).setup().get();
        MultiTrimTimeline timeline = TimelineDemoActivity.getMultiTrimTimeline(activity);

        // Off the screen and back, as when its page is left and shown again; then drawn.
        ViewGroup parent = (ViewGroup) timeline.getParent();
        parent.removeView(timeline);
        parent.addView(timeline);
        timeline.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
    }
}
