/*
 * Builds a SuperTimeLine inside a SuperTimeLineGroup measured and laid out at 1080 by 800. It is
 * driven only through its clip, progress, music and pop APIs. setUp registers the application with
 * ApplicationHolder before the view is made. tearDown resets the Rx scheduler hooks and releases
 * the ThumbnailLoader singleton, because the cover test installs trampoline schedulers and a
 * thumbnail listener that would otherwise carry into later tests. Results are checked as times on
 * the timeline, and for the music bars and the cover also as child view bounds after relayout.
 */
package com.taltalia.myeditor.supertimeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.StickerBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.d.TimelineHost;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipCoverView;
import com.taltalia.myeditor.supertimeline.plug.music.MusicViewGroup;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailLoader;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailProvider;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The editor's super timeline as BoardController drives it: a loaded project's clips go in one by
 * one through the clip API, the play head follows the player through the progress API, and the
 * music and overlay tracks keep their items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTimeLineTest {

    /**
     * Made fresh in setUp for each test; the cover test builds its own timeline over an activity
     * context instead.
     */
    private SuperTimeLine timeLine;

    /**
     * Sets only id, length in ms and media type; startTime is left for the timeline to assign.
     */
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
        timeLine = newTimeLine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Removes the trampoline handlers the cover test installs, so later tests get the default
        // schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Releases the loader singleton, which the cover test gave its own ThumbnailProvider.
        ThumbnailLoader.getInstance().release();
    }

    /**
     * Sizes the group exactly and lays it out, so the timeline has its width before items are
     * added; the inner SuperTimeLine is returned.
     */
    private static SuperTimeLine newTimeLine(Context context) {
        SuperTimeLineGroup group = new SuperTimeLineGroup(context);
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1080, 800);
        return group.getSuperTimeLine();
    }

    /**
     * Measures and lays the view out again at its current bounds, so children added since the last
     * layout get the positions that getLeft and getRight report.
     */
    private static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void loadedClipsLineUpEndToEndAndSetTheTotal() {
        VideoClip a = clip("a", 3000);
        VideoClip b = clip("b", 2000);
        VideoClip c = clip("c", 4000);
        // Start times are the sums of the earlier lengths: a at 0, b at 3000, c at 3000+2000=5000,
        // giving a total of 5000+4000=9000. Only the last call passes true.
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
        // c keeps its 4000 ms and starts where a ends, at 3000, and the total drops by b's 2000 to
        // 7000.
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
        // The two 3000 ms clips make 6000, and taking 500 off b's start leaves 5500.
        assertEquals(5500, timeLine.getTotalMaxTime());
    }

    @Test
    public void playerPositionMovesThePlayHeadAndIsReportedAsNotFromTheUser() {
        timeLine.getClipApi().addClip(clip("a", 10000), true);
        final List<String> events = new ArrayList<>();
        // Only onTimeFlag records; it logs each event as "time:fromUser".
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

        // A position set through the progress API must give exactly one flag event, marked as not
        // from the user.
        timeLine.getProgressApi().setProgress(4000);

        assertEquals(4000, timeLine.getCurProgress());
        assertEquals(Arrays.asList("4000:false"), events);
    }

    @Test
    public void musicAndOverlayTracksKeepTheirItems() {
        // The track state is switched to Music before any music item is added, and getState reads
        // the same value back.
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
        // The sticker now starts at 1000 ms with a 2000 ms length, and its time marks are offset
        // from that start.
        timeLine.getPopApi().updatePopRange(sticker, 1000, 2000, 2);
        TimeMark mark = new TimeMark(500);
        timeLine.getPopApi().setTimeMarks(sticker, Arrays.asList(mark));
        // The key frame at 500 ms into a sticker that starts at 1000 ms is at 1500 on the timeline.
        assertSame(mark, timeLine.getPopApi().getTimeMarkAt(sticker, 1500));
        // Nothing lies at 1000, because the only mark sits at 1000+500=1500.
        assertNull(timeLine.getPopApi().getTimeMarkAt(sticker, 1000));
    }

    /**
     * An 8 s song put at 2 s, as the audio board fills its bean from the effect model, and a 5 s
     * song dragged there (AudioEditor's range update) both start at 2 s on the music track.
     */
    @Test
    public void songsStartWhereTheyWerePut() {
        timeLine.getClipApi().addClip(clip("a", 10000), true);
        timeLine.setState(BaseSuperTimeLine.TimelineState.Music);
        EffectDataModel model = new EffectDataModel();
        // All three ranges are (2000, 8000): the 8 s song starting at 2 s that the method comment
        // describes.
        model.setDestRange(new VeRange(2000, 8000));
        model.setRawDestRange(new VeRange(2000, 8000));
        model.setSrcRange(new VeRange(2000, 8000));
        // The converter fills a new bean from the model; the 10000 passed matches the 10 s clip
        // added above.
        MusicBean put = TimelineConverter.fillAudioItem(model, new MusicBean(), 10000);
        MusicBean moved = new MusicBean();
        moved.length = 5000;
        timeLine.getMusicApi().addMusic(put);
        timeLine.getMusicApi().addMusic(moved);
        // The 5000 ms song is moved to start at 2000, the same start the converted song took from
        // its model.
        timeLine.getMusicApi().moveMusic(moved, 0, 2000, 5000, 1);
        // Lays the timeline out again, so the music bars are placed at their new times before
        // their left edges are compared.
        relayout(timeLine);

        List<View> bars = new ArrayList<>();
        // Collects the MusicViewGroup children in child order; the check needs at least two and
        // compares the left edges of the first two.
        for (int i = 0; i < timeLine.getChildCount(); i++) {
            if (timeLine.getChildAt(i) instanceof MusicViewGroup) {
                bars.add(timeLine.getChildAt(i));
            }
        }
        // Moving the song leaves its 5000 ms length unchanged.
        assertEquals(5000, moved.length);
        assertEquals(bars.get(0).getLeft(), bars.get(1).getLeft());
    }

    /**
     * The project cover before the first clip, as BoardController's cover API drives it: seekTo with
     * a user choice grabs that frame through the editor's ThumbnailProvider (which saves it as the
     * cover), an imported picture is shown and handed to the provider to store, and a tap on the
     * cover asks the host for the cover board (TimelineHost.onLayoutEnd).
     */
    @Test
    public void coverShowsTheChosenFrameOrPictureAndOpensTheCoverBoard() {
        // Trampoline schedulers run the IO and main-thread steps of a cover load on the calling
        // thread, so the image already shows its bitmap when onSeek or onThumbnailReady returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        final Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        final Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        final List<String> calls = new ArrayList<>();
        // The fake provider logs each call as "frame time cover" or "store cover isPicture" and
        // returns the prepared bitmaps, so both the order and the arguments of the loader's calls
        // can be asserted.
        ThumbnailLoader.getInstance().setListener(new ThumbnailProvider() {
            public Bitmap loadBitmapFile(String path, int width, int height) { return null; }
            public Bitmap getFrameBitmap(long time, boolean cover) { calls.add("frame " + time + " " + cover); return frame; }
            public boolean cacheBitmap(boolean cover, Bitmap bitmap) { calls.add("store " + cover + " " + (bitmap == picture)); return true; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperTimeLine line = newTimeLine(activity);
        final List<String> host = new ArrayList<>();
        // Only the two layout callbacks record. A tap on the cover must log "cover" and never
        // "ending".
        line.setClipListener(new TimelineHost() {
            public void onItemSelected(VideoClip item) { }
            public void onScrollEnd(int state) { }
            public void onItemRemoved(VideoClip item) { }
            public void onScrollStart(int state) { }
            public void attachContext(Context context) { }
            public void onTrackSelected(TransitionBean bean) { }
            public void onLayoutStart() { host.add("ending"); }
            public void onLayoutEnd() { host.add("cover"); }
            public boolean isEditable() { return true; }
        });
        line.getClipApi().addClip(clip("a", 10000), true);
        relayout(line);
        ClipCoverView cover = null;
        // Keeps the last ClipCoverView child found; the assertions after the loop expect one to
        // exist.
        for (int i = 0; i < line.getChildCount(); i++) {
            if (line.getChildAt(i) instanceof ClipCoverView) {
                cover = (ClipCoverView) line.getChildAt(i);
            }
        }
        // Placed before the first clip, which starts at the centre line.
        assertTrue(cover.getWidth() > 0 && cover.getRight() <= line.getWidth() / 2);
        ImageView image = (ImageView) cover.getChildAt(0);

        // A seek marked as the user's choice asks the provider for the frame at 2000 with cover
        // true, and shows the bitmap that comes back.
        line.getClipApi().onSeek(2000, true);
        assertEquals(Arrays.asList("frame 2000 true"), calls);
        assertSame(frame, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // A ready picture goes to cacheBitmap with cover true as the second logged call, and is
        // also shown in the cover image.
        line.getClipApi().onThumbnailReady(true, picture);
        assertEquals("store true true", calls.get(1));
        assertSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // The tap produces only onLayoutEnd in the host log.
        cover.performClick();
        assertEquals(Arrays.asList("cover"), host);
    }
}
