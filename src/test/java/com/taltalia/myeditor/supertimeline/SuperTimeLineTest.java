package com.taltalia.myeditor.supertimeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.StickerBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's super timeline as BoardController drives it: a loaded project's clips go in one by
 * one through the clip API, the play head follows the player through the progress API, and the
 * music and overlay tracks keep their items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTimeLineTest {

    private SuperTimeLine timeLine;

    private static VideoClip clip(String id, long length) {
        VideoClip clip = new VideoClip();
        clip.engineId = id;
        clip.length = length;
        clip.mediaType = VideoClip.MediaType2.Video;
        return clip;
    }

    @Before
    public void setUp() {
        // As the app's InitProvider does at start.
        ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        SuperTimeLineGroup group = new SuperTimeLineGroup(RuntimeEnvironment.getApplication());
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1080, 800);
        timeLine = group.getSuperTimeLine();
    }

    @Test
    public void loadedClipsLineUpEndToEndAndSetTheTotal() {
        VideoClip a = clip("a", 3000);
        VideoClip b = clip("b", 2000);
        VideoClip c = clip("c", 4000);
        timeLine.getClipApi().onItemLocked(a, false);
        timeLine.getClipApi().onItemLocked(b, false);
        timeLine.getClipApi().onItemLocked(c, true);

        assertEquals(Arrays.asList(a, b, c), timeLine.getClipApi().getAllClips());
        assertEquals(0, a.startTime);
        assertEquals(3000, b.startTime);
        assertEquals(5000, c.startTime);
        assertEquals(9000, timeLine.getTotalMaxTime());
        assertSame(b, timeLine.getClipApi().findClipById("b"));

        // Removing the middle clip moves the next one up and shortens the project.
        timeLine.getClipApi().onItemRemoved(b);
        assertEquals(3000, c.startTime);
        assertEquals(7000, timeLine.getTotalMaxTime());
        assertNull(timeLine.getClipApi().findClipById("b"));
    }

    @Test
    public void transitionOverlapShortensTheTimeline() {
        VideoClip a = clip("a", 3000);
        VideoClip b = clip("b", 3000);
        timeLine.getClipApi().addClip(a, false);
        timeLine.getClipApi().addClip(b, true);
        // 500 ms cut off b's start by the transition into it.
        timeLine.getClipApi().onItemResized(b, 500, 0, true);
        assertEquals(5500, timeLine.getTotalMaxTime());
    }

    @Test
    public void playerPositionMovesThePlayHeadAndIsReportedAsNotFromTheUser() {
        timeLine.getClipApi().addClip(clip("a", 10000), true);
        final List<String> events = new ArrayList<>();
        timeLine.setProgressListener(new PlaybackListener() {
            public void onPlayStart() { }
            public void onPlayStop() { }
            public void onTimeData(long t, Object o) { }
            public void onSeekDone() { }
            public void onZoomIn(float s) { }
            public void onZoomOut(float s) { }
            public void onTimeFlag(long t, boolean fromUser) { events.add(t + ":" + fromUser); }
            public void onTimeChanged(long t) { }
        });

        timeLine.getProgressApi().setProgress(4000);

        assertEquals(4000, timeLine.getCurProgress());
        assertEquals(Arrays.asList("4000:false"), events);
    }

    @Test
    public void musicAndOverlayTracksKeepTheirItems() {
        timeLine.setState(BaseSuperTimeLine.TimelineState.Music);
        assertEquals(BaseSuperTimeLine.TimelineState.Music, timeLine.getState());

        MusicBean music = new MusicBean();
        music.engineId = "m1";
        music.length = 5000;
        timeLine.getMusicApi().addMusic(music);
        assertSame(music, timeLine.getMusicApi().findMusic("m1"));
        timeLine.getMusicApi().removeMusic(music);
        assertNull(timeLine.getMusicApi().findMusic("m1"));

        StickerBean sticker = new StickerBean();
        sticker.engineId = "s1";
        sticker.length = 2000;
        timeLine.getPopApi().addPop(sticker);
        timeLine.getPopApi().updatePopRange(sticker, 1000, 2000, 2);
        TimeMark mark = new TimeMark(500);
        timeLine.getPopApi().setTimeMarks(sticker, Arrays.asList(mark));
        // The key frame at 500 ms into a sticker that starts at 1000 ms is at 1500 on the timeline.
        assertSame(mark, timeLine.getPopApi().getTimeMarkAt(sticker, 1500));
        assertNull(timeLine.getPopApi().getTimeMarkAt(sticker, 1000));
    }
}
