package com.taltalia.myeditor.timeline;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The timeline demo screen (dev): it fills the super timeline with ten 10 s clips shortly after it
 * opens, and its buttons switch the timeline between the clip, sticker and music states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALiuTestActivityTest {

    @Test
    public void demoFillsTheTimelineAndSwitchesItsState() {
        // As the app's InitProvider does at start.
        ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        ALiuTestActivity activity = Robolectric.buildActivity(ALiuTestActivity.class).setup().get();
        SuperTimeLine timeLine = ((SuperTimeLineGroup) activity.findViewById(R.id.stlg)).getSuperTimeLine();
        assertEquals(0, timeLine.getClipApi().getAllClips().size());

        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(10, timeLine.getClipApi().getAllClips().size());
        assertEquals(100000, timeLine.getTotalMaxTime());
        assertEquals(90000, timeLine.getClipApi().findClipById("9").startTime);

        activity.findViewById(R.id.bt2).performClick();
        assertEquals(BaseSuperTimeLine.TimelineState.Sticker, timeLine.getState());
        activity.findViewById(R.id.bt3).performClick();
        assertEquals(BaseSuperTimeLine.TimelineState.Music, timeLine.getState());
    }
}
