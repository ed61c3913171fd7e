package com.taltalia.myeditor.editorx.board.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.iaputils.IapServiceImpl;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.clip.bg.BGColorPalette;
import com.taltalia.myeditor.editorx.board.clip.watermark.WaterMarkHelper;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.module.ModuleBootstrap;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Clip tab jobs: the editor builds the CLIP board (BoardController -> BoardTabManager2); a tool of its
 * function list changes the clip at the playhead through the project, or opens the tool's board, whose
 * main action then reaches the project (speed, picture duration, ratio, voice, full-screen play).
 * The editor is opened the gallery's way with two picked pictures, which reach the project through
 * the editor's own clip import.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ClipBoardToolsTest {

    private BoardManager boards;
    private ClipBoard clipBoard;
    private EngineProject project;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ApplicationHolder.instance.setApp(app);
        XYMMKVUtil.init(app);
        ApplicationBase.asyncInitFinished = true;
        AppRouteTable.prime(app);
        ARouter.init(app);
        ModuleBootstrap.initialize(app, new IapServiceImpl());
        // A tap on a transition is checked against the app-wide double-tap window; a check for
        // another target clears it between the tests.
        ClickUtils.isFastDoubleClick(1, -1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        // The gallery hands over the picked media: two pictures of 3 s.
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(EditorActivity.class, started).setup().get();

        BoardController controller = ControllerCache.get(ControllerType.BOARD, BoardController.class);
        boards = controller.getBoardManager();
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board instanceof ClipBoard && board.getProject() != null) {
                clipBoard = (ClipBoard) board;
                project = board.getProject();
            }
        }
        assertNotNull("the editor's project reaches the clip tab", project);
        assertEquals(2, project.getTimelineModel().getClipList().size());
        // The playhead in the second clip.
        project.getStatus().getCore().seek(4000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
    }

    private static TrimedClipItemDataModel picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        TrimedClipItemDataModel item = new TrimedClipItemDataModel();
        item.mRawFilePath = file.getAbsolutePath();
        item.isImage = true;
        item.mVeRangeInRawVideo = new VeRange(0, 3000);
        return item;
    }

    @Test
    public void rotateTurnsTheClipAtThePlayhead() {
        clipBoard.onFuncClick(1013);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(90, project.getTimelineModel().getClipList().get(1).getRotateAngle());
        assertEquals(0, project.getTimelineModel().getClipList().get(0).getRotateAngle());
    }

    @Test
    public void speedBoardSetsTwiceTheSpeedOnTheClip() {
        // The board's background steps (the preview project, the lock before the write) run in
        // line, so the test does not race them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1005);
        idle();
        assertEquals(BoardType.CLIP_SPEED_MODE, boards.getCurrentBoard());
        View panel = boards.getBoardPresenter(BoardType.CLIP_SPEED_MODE).getView();

        // 2x on the slider (the upper half runs 1x..4x), then the title bar's apply button.
        ((MarkSeekBar) panel.findViewById(R.id.seekBar)).setProgress(66);
        ((CustomHandleView) panel.findViewById(R.id.clip_speed_top_title)).secondButton.performClick();
        idle();

        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(0.5f, project.getTimelineModel().getClipList().get(1).getTimeScale(), 0.001f);
        assertEquals(1f, project.getTimelineModel().getClipList().get(0).getTimeScale(), 0.001f);
    }

    @Test
    public void speedBoardsExitDialogSaveKeepsTheNewSpeed() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1005);
        idle();
        BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP_SPEED_MODE);
        ((MarkSeekBar) board.getView().findViewById(R.id.seekBar)).setProgress(66);

        // Back with a changed speed asks; its Save button keeps the 2x.
        board.onBackPressed();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();

        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(0.5f, project.getTimelineModel().getClipList().get(1).getTimeScale(), 0.001f);
    }

    @Test
    public void pictureDurationBoardSetsTheDurationOfThePicture() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1014);
        idle();
        View panel = boards.getBoardPresenter(BoardType.CLIP_PIC_TRIM_MODE).getView();

        // Progress 60 of 599 on the 0.1 s .. 60 s slider is 6.1 s; then confirm.
        ((MarkSeekBar) panel.findViewById(R.id.seekBar)).setProgress(60);
        ((CustomHandleView) panel.findViewById(R.id.pic_duration_top_title)).confirmView.performClick();
        idle();

        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(6100, project.getTimelineModel().getClipList().get(1).getClipTrueLength());
        assertEquals(3000, project.getTimelineModel().getClipList().get(0).getClipTrueLength());
    }

    /** The picture duration slider (no drawables in its layout) shows the default thumb and track. */
    @Test
    public void pictureDurationSliderShowsItsThumbAndTrack() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1014);
        idle();
        View panel = boards.getBoardPresenter(BoardType.CLIP_PIC_TRIM_MODE).getView();

        android.widget.SeekBar slider = panel.findViewById(R.id.seekBar).findViewById(R.id.normal_seek_bar);
        assertNotNull(slider.getThumb());
        assertNotNull(slider.getProgressDrawable());
    }

    @Test
    public void magicSoundToolChangesTheVoiceOfTheClip() {
        // The playhead in the first clip; the voice board plays that clip from its start.
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        clipBoard.onFuncClick(1023);
        idle();
        assertEquals(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE, boards.getCurrentBoard());
        float before = project.getTimelineModel().getClipList().get(0).getSoundTone();

        boards.getBoardPresenter(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE).getView()
                .findViewById(R.id.sound_elder).performClick();
        idle();

        assertEquals(0f, before, 0.001f);
        assertEquals(-5f, project.getTimelineModel().getClipList().get(0).getSoundTone(), 0.001f);
        assertEquals(0f, project.getTimelineModel().getClipList().get(1).getSoundTone(), 0.001f);
    }

    @Test
    public void fullScreenButtonPlaysTheProjectInFullScreen() {
        clipBoard.onFuncClick(1013);
        idle();
        clipBoard.getView().findViewById(R.id.full_screen_btn).performClick();
        idle();
        assertEquals(BoardType.CLIP_FULL_SCREEN_PLAYER, boards.getCurrentBoard());
        View player = boards.getBoardPresenter(BoardType.CLIP_FULL_SCREEN_PLAYER).getView();
        assertEquals("00:06", ((TextView) player.findViewById(R.id.full_screen_right_time)).getText().toString());

        // Play: the project plays from its start.
        player.findViewById(R.id.full_screen_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(project.getStatus().getCore().isPlaying());
        assertTrue(project.getStatus().getCore().getCurrentPosition() < 1500);

        // The scale button leaves the full screen.
        player.findViewById(R.id.full_screen_sacle_btn_cover).performClick();
        idle();
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
    }

    @Test
    public void fullScreenPlayAfterAPauseGoesOnFromThePausedPosition() {
        clipBoard.getView().findViewById(R.id.full_screen_btn).performClick();
        idle();
        View play = boards.getBoardPresenter(BoardType.CLIP_FULL_SCREEN_PLAYER).getView().findViewById(R.id.full_screen_play_btn);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pause midway, then play again (a tap within 500 ms of the last one is dropped).
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int paused = project.getStatus().getCore().getCurrentPosition();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(project.getStatus().getCore().getCurrentPosition() >= paused);
    }

    @Test
    public void ratioBoardGivesTheProjectASquareFrame() {
        clipBoard.onFuncClick(1006);
        idle();
        assertEquals(BoardType.CLIP_RATIO, boards.getCurrentBoard());
        RecyclerView ratios = boards.getBoardPresenter(BoardType.CLIP_RATIO).getView().findViewById(R.id.ratioListView);
        ratios.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ratios.layout(0, 0, 1080, 300);

        // A tap on 1:1 (the list starts with "original").
        View square = ratios.findViewHolderForAdapterPosition(1).itemView;
        float x = (square.getLeft() + square.getRight()) / 2f;
        float y = (square.getTop() + square.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        ratios.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ratios.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        VeMSize size = project.getEffectModel().getStreamSize();
        assertEquals(size.width, size.height);
    }

    /** A 10 s video after the two pictures, as the clip import leaves one (file, ranges, speed). */
    private void addVideo() {
        xiaoying.engine.clip.QClip video = new xiaoying.engine.clip.QClip();
        video.init(com.taltalia.mobile.engine.EngineContext.getEngine(),
                new xiaoying.engine.clip.QMediaSource(0, false, new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.mp4").getAbsolutePath()));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_SRC_RANGE, new xiaoying.engine.base.QRange(0, 10000));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_RANGE, new xiaoying.engine.base.QRange(0, 10000));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_SPEED, 1f);
        project.getStoryboard().insertClip(video, 2);
        project.getTimelineModel().reload();
    }

    @Test
    public void trimBoardDragMovesTheStartOfTheVideoClip() {
        addVideo();
        project.getStatus().getCore().seek(7000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        // The board's background steps (the preview project, the lock before the write) run in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1003);
        idle();
        assertEquals(BoardType.CLIP_VIDEO_TRIM_MODE, boards.getCurrentBoard());
        View panel = boards.getBoardPresenter(BoardType.CLIP_VIDEO_TRIM_MODE).getView();
        com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline bar = panel.findViewById(R.id.trimTimeline);
        int width = com.taltalia.myeditor.supertimeline.util.DisplayUtils.getScreenWidth(bar.getContext());

        // The left handle (left of the track's start, 35 dp margin) dragged a quarter of the track right.
        float margin = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 35f);
        float x = margin - com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 10f);
        float y = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 93f);
        float to = x + (width - 2 * margin) / 4;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
        int start = bar.getTrimLeft();
        assertTrue(start > 2000 && start < 3000);

        // Confirm: the clip keeps the part from the dragged start to its end.
        ((CustomHandleView) panel.findViewById(R.id.handle)).confirmView.performClick();
        idle();
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(3, project.getTimelineModel().getClipList().size());
        assertEquals(start, project.getTimelineModel().getClipList().get(2).getClipTrimStart());
        assertEquals(10000 - start, project.getTimelineModel().getClipList().get(2).getClipTrimLength());
        assertEquals(0, project.getTimelineModel().getClipList().get(1).getClipTrimStart());
    }

    @Test
    public void trimBoardTabsShowOnlyTheTappedTabSelected() {
        addVideo();
        project.getStatus().getCore().seek(7000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1003);
        idle();
        View tabs = boards.getBoardPresenter(BoardType.CLIP_VIDEO_TRIM_MODE).getView().findViewById(R.id.selectTabView);
        View trim = tabs.findViewById(R.id.left_tab);
        View cutOut = tabs.findViewById(R.id.right_tab);
        cutOut.performClick();
        assertTrue(cutOut.isSelected());
        assertFalse(trim.isSelected());
        trim.performClick();
        assertTrue(trim.isSelected());
        assertFalse(cutOut.isSelected());
    }

    @Test
    public void trimBoardPlayStopsAtTheEndOfTheKeptPart() {
        addVideo();
        project.getStatus().getCore().seek(7000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1003);
        idle();
        View panel = boards.getBoardPresenter(BoardType.CLIP_VIDEO_TRIM_MODE).getView();
        com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline bar = panel.findViewById(R.id.trimTimeline);
        int width = com.taltalia.myeditor.supertimeline.util.DisplayUtils.getScreenWidth(bar.getContext());

        // The right handle (right of the track's end, 35 dp margin) dragged a quarter of the track left.
        float margin = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 35f);
        float x = width - margin + com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 10f);
        float y = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 93f);
        float to = x - (width - 2 * margin) / 4;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
        int end = bar.getTrimRight();
        assertTrue(end > 7000 && end < 8000);

        // Play (the editor's play button): the clip plays to the end of the kept part and stops there.
        int[] stoppedAt = {-1};
        project.copy().getStatus().getStateHandlers().register(new com.taltalia.mobile.engine.project.player.PlayerStateHandler() {
            @Override
            public void onStart(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onPause(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onSeek(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onStop(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
                if (stoppedAt[0] < 0) {
                    stoppedAt[0] = position;
                }
            }
        });
        ((Activity) panel.getContext()).findViewById(R.id.v_fake_touch_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(end, stoppedAt[0]);
    }

    @Test
    public void orderBoardDragPutsTheFirstClipAfterTheSecond() {
        String first = project.getTimelineModel().getClipList().get(0).getUniqueId();
        String second = project.getTimelineModel().getClipList().get(1).getUniqueId();
        clipBoard.onFuncClick(1018);
        idle();
        assertEquals(BoardType.CLIP_ORDER_MODE, boards.getCurrentBoard());
        RecyclerView scenes = boards.getBoardPresenter(BoardType.CLIP_ORDER_MODE).getView().findViewById(R.id.rv_order_scene);
        assertEquals(2, scenes.getAdapter().getItemCount());

        // A long press on the first scene (ItemTouchHelper starts the drag), a drag past the second, the finger lifts.
        View from = scenes.findViewHolderForAdapterPosition(0).itemView;
        View to = scenes.findViewHolderForAdapterPosition(1).itemView;
        float x = (from.getLeft() + from.getRight()) / 2f;
        float y = (from.getTop() + from.getBottom()) / 2f;
        float dx = to.getRight() - x;
        long now = SystemClock.uptimeMillis();
        scenes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 1; i <= 4; i++) {
            scenes.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
            idle();
        }
        scenes.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idle();

        // The project's clips in the new order.
        assertEquals(second, project.getTimelineModel().getClipList().get(0).getUniqueId());
        assertEquals(first, project.getTimelineModel().getClipList().get(1).getUniqueId());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The main looper and the background steps the boards start, a few rounds. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void adjustToolOpensTheFilterParameterPage() {
        // The first clip edit brings the editor's project up (CLIP tab).
        clipBoard.onFuncClick(1013);
        shadowOf(Looper.getMainLooper()).idle();

        clipBoard.onFuncClick(1022);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BoardType.FILTER, boards.getCurrentBoard());
        View filterView = boards.getBoardPresenter(BoardType.FILTER).getView();
        assertTrue(filterView.findViewById(R.id.tv_param_adjust).isSelected());
        assertFalse(filterView.findViewById(R.id.tv_normal_filter).isSelected());
    }

    @Test
    public void backgroundBoardPutsASolidColourBehindTheClip() {
        // The board's background step (the list of backgrounds) runs in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1013);
        idle();
        clipBoard.onFuncClick(1024);
        idle();
        assertEquals(BoardType.CLIP_BG, boards.getCurrentBoard());
        // The built-in backgrounds (the template server is not reached): the first solid colour.
        RecyclerView sources = boards.getBoardPresenter(BoardType.CLIP_BG).getView().findViewById(R.id.magic_recyclerView);
        int solid = 0;
        while (sources.getAdapter().getItemViewType(solid) != 4) {
            solid++;
        }
        sources.scrollToPosition(solid);
        idle();
        sources.findViewHolderForAdapterPosition(solid).itemView.performClick();
        idle();

        // The clip under the playhead has the colour as its background.
        int[] colours = project.getTimelineModel().getClipList().get(1).convertClipBgData().colorArray;
        assertEquals(1, colours.length);
        assertEquals(BGColorPalette.DEFAULT_COLORS[0], colours[0]);
    }

    @Test
    public void watermarkBoardPutsTheBuiltInWatermarkOnTheProject() {
        clipBoard.onFuncClick(1013);
        idle();
        clipBoard.onFuncClick(2008);
        idle();
        assertEquals(BoardType.CLIP_WATERMARK_MODE, boards.getCurrentBoard());
        // The list: close, add an image, the built-in watermark (no custom file saved yet).
        RecyclerView list = boards.getBoardPresenter(BoardType.CLIP_WATERMARK_MODE).getView().findViewById(R.id.rv_watermark);
        int builtin = list.getAdapter().getItemCount() - 1;
        list.findViewHolderForAdapterPosition(builtin).itemView.performClick();
        idle();

        // One watermark (group 50) on the whole project, the built-in file.
        assertEquals(1, project.getAudioModel().getEffectList(50).size());
        String path = project.getAudioModel().getEffectList(50).get(0).getEffectPath();
        assertTrue(WaterMarkHelper.isBuiltinWatermark(path));
        assertFalse(path.isEmpty());
    }

    @Test
    public void animationToolSwitchesThePicturesAnimationInTheProject() {
        boolean before = project.getTimelineModel().getClipList().get(1).isBGAnimEnable();
        clipBoard.onFuncClick(1017);
        idle();

        assertEquals(!before, project.getTimelineModel().getClipList().get(1).isBGAnimEnable());
    }

    @Test
    public void transitionBoardPutsTheTappedTransitionBetweenTheClips() throws Exception {
        // A transition of the built-in group (PackageIds.groupThreeIds).
        String xyt = builtInTransition();
        // The board's background step (the list of transitions) runs in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1013);
        idle();
        // The tool, the play head in the first clip: the board for the cross after that clip.
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        clipBoard.onFuncClick(1011);
        idle();
        assertEquals(BoardType.CLIP_CROSS, boards.getCurrentBoard());
        // The template server is not reached: the list is "None", then the built-in transitions of
        // the local store's packages.
        ArrayList<String> listed = new ArrayList<>();
        for (java.util.List<com.taltalia.myeditor.templatex.entity.TemplateChild> children
                : com.taltalia.myeditor.templatex.TemplateManager.getLocalStore().getPackageMap().values()) {
            for (com.taltalia.myeditor.templatex.entity.TemplateChild child : children) {
                listed.add(child.getXytInfo().filePath);
            }
        }
        int position = 1 + listed.indexOf(xyt);
        RecyclerView list = boards.getBoardPresenter(BoardType.CLIP_CROSS).getView().findViewById(R.id.magic_recyclerView);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        String crossPath = project.getTimelineModel().getClipList().get(0).getCrossInfo().crossPath;

        // The first clip leads into the second with that transition.
        assertEquals(xyt, crossPath);
    }

    @Test
    public void endClipBoardPutsTheTypedTitleOnTheEndClip() throws Exception {
        // The end film picture the app copies from its assets at start (the asset is not in the tree).
        File film = new File(com.taltalia.mobile.engine.assets.EngineAssets.getFilesDirPath() + "engine/ini/vivavideo_default_clip_end_film_pic.png");
        film.getParentFile().mkdirs();
        film.createNewFile();
        // The end clip as the editor adds it after the picked media, then its title board.
        com.taltalia.myeditor.editorx.util.ClipTailHelper.INSTANCE.addClipTail(project, true, 2);
        idle();
        assertEquals(3, project.getTimelineModel().getClipList().size());
        com.taltalia.myeditor.editorx.board.effect.EffectBoardHelper.openClipEndBoard(boards);
        idle();
        assertEquals(BoardType.CLIP_END, boards.getCurrentBoard());

        ((android.widget.EditText) boards.getBoardPresenter(BoardType.CLIP_END).getView()
                .findViewById(R.id.title_input)).setText("The End");
        idle();

        // The title effect (group 3) on the end clip holds the text.
        assertEquals("The End", project.getAudioModel().getEffectList(2, 3).get(0)
                .getScaleRotateViewState().getTextBubbleText());
    }

    @Test
    public void crossTapOnTheTimelineOpensTheTransitionBoardForThatClip() throws Exception {
        String xyt = builtInTransition();
        // The board's background step (the list of transitions) runs in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1013);
        idle();
        // A tap on the timeline's cross after the first clip (each clip's CrossView follows its ClipView).
        String clipId = project.getTimelineModel().getClipList().get(0).getUniqueId();
        View cross = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(clipBoard.timelineBoard.getSuperTimeLine());
        while (cross == null && !views.isEmpty()) {
            View view = views.poll();
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View child = ((android.view.ViewGroup) view).getChildAt(i);
                if (child instanceof com.taltalia.myeditor.supertimeline.plug.clip.ClipView
                        && clipId.equals(((com.taltalia.myeditor.supertimeline.plug.clip.ClipView) child).getBean().engineId)) {
                    cross = ((android.view.ViewGroup) view).getChildAt(i + 1);
                }
                views.add(child);
            }
        }
        cross.performClick();
        idle();
        assertEquals(BoardType.CLIP_CROSS, boards.getCurrentBoard());

        // The transition tapped in the board's list goes between that clip and the next.
        ArrayList<String> listed = new ArrayList<>();
        for (java.util.List<com.taltalia.myeditor.templatex.entity.TemplateChild> children
                : com.taltalia.myeditor.templatex.TemplateManager.getLocalStore().getPackageMap().values()) {
            for (com.taltalia.myeditor.templatex.entity.TemplateChild child : children) {
                listed.add(child.getXytInfo().filePath);
            }
        }
        int position = 1 + listed.indexOf(xyt);
        RecyclerView list = boards.getBoardPresenter(BoardType.CLIP_CROSS).getView().findViewById(R.id.magic_recyclerView);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        String crossPath = project.getTimelineModel().getClipList().get(0).getCrossInfo().crossPath;
        assertEquals(xyt, crossPath);
    }

    @Test
    public void deleteTakesTheClipAtThePlayheadOutAfterTheConfirm() {
        String kept = project.getTimelineModel().getClipList().get(0).getUniqueId();
        clipBoard.onFuncClick(1008);
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();

        assertEquals(1, project.getTimelineModel().getClipList().size());
        assertEquals(kept, project.getTimelineModel().getClipList().get(0).getUniqueId());
        assertEquals(1, clipBoard.timelineBoard.getTrackView().getTrackItems().size());
    }

    @Test
    public void coverTapOpensTheCoverBoardAndDoneMakesThePlayheadFrameTheProjectCover() {
        // A tap on the project cover left of the first clip on the timeline.
        View cover = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(clipBoard.timelineBoard.getSuperTimeLine());
        while (cover == null && !views.isEmpty()) {
            View view = views.poll();
            if (view instanceof com.taltalia.myeditor.supertimeline.plug.clip.ClipCoverView) {
                cover = view;
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        com.taltalia.mobile.engine.project.db.ProjectDatabase db = com.taltalia.mobile.engine.project.db.ProjectDatabase.getInstance();
        // The editor's first save writes the project's draft row.
        com.taltalia.mobile.engine.project.db.entity.ProjectEntity row = null;
        for (long end = System.currentTimeMillis() + 20000; row == null && System.currentTimeMillis() < end; ) {
            idle();
            row = db.getProjectDao().findByPath(project.getProjectUrl());
        }
        String before = row.coverPath;
        cover.performClick();
        idle();
        assertEquals(BoardType.CLIP_COVER_SELECT, boards.getCurrentBoard());

        // Done on the board's video-frame page: the frame at the playhead becomes the project's cover (its draft row).
        CustomHandleView handle = boards.getBoardPresenter(BoardType.CLIP_COVER_SELECT).getView().findViewById(R.id.cover_top_title);
        handle.doneButton.performClick();
        String after = before;
        for (long end = System.currentTimeMillis() + 20000; (android.text.TextUtils.equals(before, after) || after == null
                || !new File(after).isFile()) && System.currentTimeMillis() < end; ) {
            idle();
            after = db.getProjectDao().findByPath(project.getProjectUrl()).coverPath;
        }
        assertFalse(android.text.TextUtils.equals(before, after));
        assertTrue(new File(after).isFile());
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
    }

    @Test
    public void duplicatePutsACopyOfThePlayheadClipRightAfterIt() {
        clipBoard.onFuncClick(1013);
        idle();
        com.taltalia.mobile.engine.model.ClipModelV2 second = project.getTimelineModel().getClipList().get(1);
        clipBoard.onFuncClick(1009);
        idle();

        java.util.List<com.taltalia.mobile.engine.model.ClipModelV2> clips = project.getTimelineModel().getClipList();
        assertEquals(3, clips.size());
        assertEquals(second.getUniqueId(), clips.get(1).getUniqueId());
        assertEquals(second.getClipFilePath(), clips.get(2).getClipFilePath());
        assertEquals(90, clips.get(2).getRotateAngle());
        assertFalse(second.getUniqueId().equals(clips.get(2).getUniqueId()));
    }

    @Test
    // A phone-high screen: Robolectric's default one leaves the board (below the 300dp player) 90 px, no room for the crop.
    @Config(qualifiers = "h800dp")
    public void coverImportPageCropsThePickedPictureIntoANewProjectCover() throws Exception {
        com.taltalia.mobile.engine.project.db.ProjectDatabase db = com.taltalia.mobile.engine.project.db.ProjectDatabase.getInstance();
        com.taltalia.mobile.engine.project.db.entity.ProjectEntity row = null;
        for (long end = System.currentTimeMillis() + 20000; row == null && System.currentTimeMillis() < end; ) {
            idle();
            row = db.getProjectDao().findByPath(project.getProjectUrl());
        }
        String before = row.coverPath;
        boards.showBoard(BoardType.CLIP_COVER_SELECT, null);
        idle();
        View board = boards.getBoardPresenter(BoardType.CLIP_COVER_SELECT).getView();
        board.findViewById(R.id.cover_photo_btn).performClick();
        idle();

        // A 400x300 picture picked on the import page (its grid, the device's pictures, is empty here): the page hands
        // it to the board's callback, which shows it in the crop view.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.weldelix.gallery.model.MediaModel picked = new com.weldelix.gallery.model.MediaModel();
        picked.setFilePath(picture.getAbsolutePath());
        java.lang.reflect.Field callback = com.taltalia.myeditor.editorx.board.clip.cover.CoverPhotoView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((com.taltalia.myeditor.editorx.board.clip.cover.CoverPhotoView.PhotoSelectCallback) callback.get(board.findViewById(R.id.cover_photo_view)))
                .onPhotoSelected(picked);
        // Glide decodes the picture on threads of its own; then the crop view shows it (4:3, not the square placeholder).
        android.widget.ImageView crop = board.findViewById(R.id.cover_crop_image_view);
        for (long end = System.currentTimeMillis() + 20000; !(crop.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) crop.getDrawable()).getBitmap().getWidth()
                > ((android.graphics.drawable.BitmapDrawable) crop.getDrawable()).getBitmap().getHeight())
                && System.currentTimeMillis() < end; ) {
            idle();
        }

        // Done: the crop becomes the project's cover (its draft row), and the board closes.
        ((CustomHandleView) board.findViewById(R.id.cover_top_title)).doneButton.performClick();
        String after = before;
        for (long end = System.currentTimeMillis() + 20000; (android.text.TextUtils.equals(before, after) || after == null
                || !new File(after).isFile()) && System.currentTimeMillis() < end; ) {
            idle();
            after = db.getProjectDao().findByPath(project.getProjectUrl()).coverPath;
        }
        assertFalse(android.text.TextUtils.equals(before, after));
        assertTrue(new File(after).isFile());
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
    }

    @Test
    public void cropViewMadeInCodeDrawsAPictureInItsFrame() {
        // The cover crop view made with the context alone, as in code: a 400x300 picture laid out and drawn.
        com.taltalia.myeditor.editorx.board.clip.cover.CropImageView crop = new com.taltalia.myeditor.editorx.board.clip.cover.CropImageView(RuntimeEnvironment.getApplication());
        crop.setImageBitmap(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));
        crop.layout(0, 0, 360, 640);
        crop.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(android.widget.ImageView.ScaleType.MATRIX, crop.getScaleType());
    }

    @Test
    public void cropViewTakesATouchAgainAfterLeavingTheScreenWhileThePictureSettled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout frame = new android.widget.FrameLayout(activity);
        activity.setContentView(frame);
        com.taltalia.myeditor.editorx.board.clip.cover.CropImageView crop = new com.taltalia.myeditor.editorx.board.clip.cover.CropImageView(activity);
        crop.setImageBitmap(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));
        frame.addView(crop, 360, 640);
        idle();
        // The finger lifts (the picture starts settling) and the view leaves the screen before it has settled.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        frame.removeView(crop);
        frame.addView(crop, 360, 640);
        assertTrue(crop.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }

    @Test
    public void titleUndoTakesTheRotationBackAndRedoRunsItAgain() {
        clipBoard.onFuncClick(1013);
        idle();
        assertEquals(90, project.getTimelineModel().getClipList().get(1).getRotateAngle());
        View title = ControllerCache.get(ControllerType.HOVER,
                com.taltalia.myeditor.editorx.controller.title.HoverController.class).getEditorTitleView();

        title.findViewById(R.id.editor_undo_btn).performClick();
        idle();
        assertEquals(0, project.getTimelineModel().getClipList().get(1).getRotateAngle());
        // The timeline shows the project's clips once each after the storyboard went back.
        assertEquals(2, clipBoard.timelineBoard.getTrackView().getTrackItems().size());

        // Undo and redo take taps 300 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        title.findViewById(R.id.editor_redo_btn).performClick();
        idle();
        assertEquals(90, project.getTimelineModel().getClipList().get(1).getRotateAngle());
        assertEquals(0, project.getTimelineModel().getClipList().get(0).getRotateAngle());
    }

    @Test
    public void undoOfASplitLeavesTheProjectsClipsOnTheTrack() {
        clipBoard.onFuncClick(1004);
        idle();
        assertEquals(3, clipBoard.timelineBoard.getTrackView().getTrackItems().size());

        ControllerCache.get(ControllerType.HOVER, com.taltalia.myeditor.editorx.controller.title.HoverController.class)
                .getEditorTitleView().findViewById(R.id.editor_undo_btn).performClick();
        idle();
        assertEquals(2, project.getTimelineModel().getClipList().size());
        assertEquals(2, clipBoard.timelineBoard.getTrackView().getTrackItems().size());
    }

    @Test
    public void aTapOnAClipOfTheTrackTakesThePlayerToItsStart() {
        View second = clipViews().get(1);
        long now = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // The device's next frames draw the timeline again, its track where the tap put it.
        View root = second.getRootView();
        for (int frame = 0; frame < 2; frame++) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            idle();
        }

        assertEquals(3000, project.getStatus().getCore().getCurrentPosition());
    }

    /** The clips' views on the timeline's track, in the order they were added. */
    private java.util.List<com.taltalia.myeditor.supertimeline.plug.clip.ClipView> clipViews() {
        java.util.List<com.taltalia.myeditor.supertimeline.plug.clip.ClipView> views = new ArrayList<>();
        for (int i = 0; i < clipBoard.timelineBoard.getSuperTimeLine().getChildCount(); i++) {
            View child = clipBoard.timelineBoard.getSuperTimeLine().getChildAt(i);
            if (child instanceof com.taltalia.myeditor.supertimeline.plug.clip.ClipView) {
                views.add((com.taltalia.myeditor.supertimeline.plug.clip.ClipView) child);
            }
        }
        return views;
    }

    @Test
    public void aNewEditAfterAnUndoLeavesNothingToRedo() {
        clipBoard.onFuncClick(1013);
        idle();
        assertNotNull(project.getEngineHandle().undo());
        idle();
        // The play head in the first clip: its rotation is a new edit.
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        clipBoard.onFuncClick(1013);
        idle();

        assertEquals(null, project.getEngineHandle().redo());
        assertEquals(90, project.getTimelineModel().getClipList().get(0).getRotateAngle());
        assertEquals(0, project.getTimelineModel().getClipList().get(1).getRotateAngle());
    }

    @Test
    public void toolListFollowsThePlayheadFromPictureToVideoAndBack() {
        addVideo();
        RecyclerView tools = clipBoard.getView().findViewById(R.id.recyclerView);

        project.getStatus().getCore().seek(7000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        java.util.List<Integer> videoTools = toolIds(tools);
        assertTrue(videoTools.containsAll(java.util.Arrays.asList(1003, 1005, 1007, 1021, 1010)));
        assertFalse(videoTools.contains(1014));

        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        java.util.List<Integer> pictureTools = toolIds(tools);
        assertTrue(pictureTools.contains(1014));
        assertFalse(pictureTools.contains(1003));
    }

    @Test
    public void orderToolComesBackLastWhenTheProjectHasTwoClipsAgain() {
        // Delete leaves one clip (the order tool goes), duplicate makes two again (it comes back).
        clipBoard.onFuncClick(1008);
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();
        RecyclerView tools = clipBoard.getView().findViewById(R.id.recyclerView);
        assertFalse(toolIds(tools).contains(1018));
        clipBoard.onFuncClick(1009);
        idle();

        java.util.List<Integer> ids = toolIds(tools);
        assertEquals(Integer.valueOf(1018), ids.get(ids.size() - 1));
    }

    private static java.util.List<Integer> toolIds(RecyclerView tools) {
        java.util.List<Integer> ids = new ArrayList<>();
        for (Object item : ((com.taltalia.myeditor.editorx.board.clip.main.FuncListAdapter) tools.getAdapter()).getData()) {
            ids.add(((com.taltalia.myeditor.editorx.board.clip.main.FuncItemInfo) item).getFunId());
        }
        return ids;
    }

    /**
     * Picks the first background of the given item type on the second clip's background board,
     * leaves the board and opens it again; returns what the board's list steps threw (the app's
     * RxJava would end the editor with it).
     */
    private ArrayList<Throwable> pickBackgroundAndReopen(int itemType) {
        ArrayList<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // The board's background step (the list of backgrounds) runs in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1013);
        idle();
        clipBoard.onFuncClick(1024);
        idle();
        RecyclerView sources = boards.getBoardPresenter(BoardType.CLIP_BG).getView().findViewById(R.id.magic_recyclerView);
        int item = 0;
        while (sources.getAdapter().getItemViewType(item) != itemType) {
            item++;
        }
        sources.scrollToPosition(item);
        idle();
        sources.findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
        ((CustomHandleView) boards.getBoardPresenter(BoardType.CLIP_BG).getView().findViewById(R.id.handle_view)).confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        clipBoard.onFuncClick(1024);
        idle();
        return errors;
    }

    @Test
    public void backgroundBoardReopensOnThePickedColourAndFollowsThePlayhead() {
        ArrayList<Throwable> errors = pickBackgroundAndReopen(4); // a solid colour
        RecyclerView reopened = boards.getBoardPresenter(BoardType.CLIP_BG).getView().findViewById(R.id.magic_recyclerView);
        // Then the play head moves to the first clip and back.
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        project.getStatus().getCore().seek(4000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();

        // The board lists its backgrounds again and follows the play head's clips; the colour stays on its clip.
        assertEquals(java.util.Collections.emptyList(), errors);
        assertEquals(BoardType.CLIP_BG, boards.getCurrentBoard());
        assertTrue(reopened.getAdapter().getItemCount() > 0);
        assertEquals(BGColorPalette.DEFAULT_COLORS[0], project.getTimelineModel().getClipList().get(1).convertClipBgData().colorArray[0]);
    }

    @Test
    public void backgroundBoardReopensAfterNoBackgroundWasPicked() {
        ArrayList<Throwable> errors = pickBackgroundAndReopen(0); // the "none" item of the built-in backgrounds

        assertEquals(java.util.Collections.emptyList(), errors);
        assertEquals(BoardType.CLIP_BG, boards.getCurrentBoard());
        assertTrue(java.util.Arrays.equals(com.taltalia.mobile.engine.model.clip.ClipBgData.BG_NONE,
                project.getTimelineModel().getClipList().get(1).convertClipBgData().colorArray));
    }

    @Test
    public void reverseToolMakesTheVideoAtThePlayheadPlayBackwards() {
        addVideo();
        project.getStatus().getCore().seek(7000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);

        clipBoard.onFuncClick(1010);
        idle();

        assertTrue(project.getTimelineModel().getClipList().get(2).isReversed());
        assertFalse(project.getTimelineModel().getClipList().get(1).isReversed());
        // The timeline shows the clip as reversed.
        assertTrue(clipBoard.getClipBean(2).isFrozen);
    }

    @Test
    public void pictureDurationBoardShowsThePicturesLengthAndBackLeavesItWithoutAsking() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        clipBoard.onFuncClick(1014);
        idle();
        BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP_PIC_TRIM_MODE);
        assertEquals("3s", ((TextView) board.getView().findViewById(R.id.mark_top_text)).getText().toString());

        // Back with the length as it was: no save question, the board closes.
        board.onBackPressed();
        idle();

        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(3000, project.getTimelineModel().getClipList().get(1).getClipTrueLength());
    }

    @Test
    public void twiceTheSpeedHalvesTheClipOnTheTimelineAndInTheProject() throws InterruptedException {
        // The board writes the speed on its worker thread, as on a device.
        clipBoard.onFuncClick(1005);
        idle();
        View panel = boards.getBoardPresenter(BoardType.CLIP_SPEED_MODE).getView();
        ((MarkSeekBar) panel.findViewById(R.id.seekBar)).setProgress(66);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the editor out
        ((CustomHandleView) panel.findViewById(R.id.clip_speed_top_title)).secondButton.performClick();
        com.taltalia.myeditor.editorx.NewProjectEditor.await(() -> boards.getCurrentBoard() == BoardType.CLIP);

        // The 3 s picture plays in 1.5 s: its trimmed length, the project's length and the timeline's clip.
        assertEquals(1500, project.getTimelineModel().getClipList().get(1).getClipTrimLength());
        assertEquals(1500, project.getTimelineModel().getClipList().get(1).getClipTrueLength());
        assertEquals(4500, project.getStoryboard().getDuration());
        assertEquals(1500, clipBoard.getClipBean(1).length);
        assertEquals(2, clipViews().size());
        assertEquals(clipViews().get(0).getHopeWidth() / 2, clipViews().get(1).getHopeWidth(), 1f);
    }

    @Test
    public void undoRightAfterOpeningKeepsThePickedClips() {
        // The editor's own import of the picked media is no edit of the user's to take back.
        assertEquals(null, project.getEngineHandle().undo());
        idle();

        assertEquals(2, project.getTimelineModel().getClipList().size());
    }

    /** The first built-in transition (an app asset), once the app's start has installed it in the template component. */
    private static String builtInTransition() {
        String path = "assets_android://videoeditor/transition/0300000000000001.xyt";
        for (long end = System.currentTimeMillis() + 20000; com.taltalia.mobile.component.template.TemplateUtils.getXytInfoByPath(path) == null
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertNotNull(com.taltalia.mobile.component.template.TemplateUtils.getXytInfoByPath(path));
        return path;
    }
}
