package com.taltalia.myeditor.editorx.board.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.widget.seekbar.VHSeekBar;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * Filter job: the tool bar's FILTER tab shows FilterBoard; on its parameter tab a tap on the brightness
 * bar adjusts the clip under the playhead (AdjustEffect), which the board reads back from the project;
 * a drag towards the bar's + end raises the value, and a tap on a preset's name sets the bars and the clip.
 */
@RunWith(RobolectricTestRunner.class)
// The README's phone (360x760dp), where the board fits under the timeline.
@Config(application = HostApp.class, qualifiers = "w360dp-h760dp")
public class FilterBoardJobTest {

    private EditorActivity editor;
    private EngineProject project;

    /** Opens the editor on two photos, the playhead in the second, and the filter board's Adjust tab. */
    private View openAdjust() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        BoardManager boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        project.getStatus().getCore().seek(4000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);

        editor.findViewById(R.id.tv_filter_tab).performClick();
        idle(5);
        assertEquals(BoardType.FILTER, boards.getCurrentBoard());
        View board = boards.getBoardPresenter(BoardType.FILTER).getView();
        board.findViewById(R.id.tv_param_adjust).performClick();
        idle(1);
        return board;
    }

    @Test
    public void brightnessBarAdjustsTheClipAtThePlayhead() throws Exception {
        View board = openAdjust();
        // A tap a quarter along the (reversed) brightness bar: +50 of -100..100.
        View bar = board.findViewById(R.id.filter_param_brightness).findViewById(R.id.fsb_reverse_ver_seek_bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 216, 40);
        float x = 8 + (216 - 16) / 4f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
        idle(5);

        // Engine values 0..100 (50 = unchanged): brightness 75 on clip 1 only; the apply bar is shown.
        assertEquals(75, project.getTimelineModel().getClipList().get(1).getAdjustParams2Int()[0]);
        assertArrayEquals(new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 0},
                project.getTimelineModel().getClipList().get(0).getAdjustParams2Int());
        assertEquals(View.VISIBLE, board.findViewById(R.id.rl_bar).getVisibility());
    }

    @Test
    public void aDragTowardsThePlusEndRaisesTheBrightness() throws Exception {
        View board = openAdjust();
        View window = layOutWindow();
        // A finger's drag on the brightness bar, through the window, from its point (at 0, the
        // bar's middle) to the bar's right end.
        View bar = board.findViewById(R.id.filter_param_brightness).findViewById(R.id.fsb_reverse_ver_seek_bar);
        int[] row = new int[2];
        ((View) bar.getParent()).getLocationInWindow(row);
        float y = row[1] + bar.getTop() + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row[0] + (bar.getLeft() + bar.getRight()) / 2f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, row[0] + bar.getRight() - 1, y, 0));
        // While the finger drags, the number beside the bar: +100 of -100..100.
        TextView number = board.findViewById(R.id.filter_param_brightness).findViewById(R.id.fsb_top_value_text);
        assertEquals("+100", number.getText().toString());
        assertTrue(number.isShown());
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, row[0] + bar.getRight() - 1, y, 0));
        idle(5);

        // The number goes with the finger (a later tap or clip change writes none); the engine's 100
        // (50 = unchanged) on the clip under the playhead.
        assertFalse(number.isShown());
        assertEquals(100, project.getTimelineModel().getClipList().get(1).getAdjustParams2Int()[0]);
    }

    /** A slow drag (2 px a move) from off the bar's point to its + end also drags the bar. */
    @Test
    public void aSlowDragFromOffThePointRaisesTheBrightness() throws Exception {
        View board = openAdjust();
        View window = layOutWindow();
        View bar = board.findViewById(R.id.filter_param_brightness).findViewById(R.id.fsb_reverse_ver_seek_bar);
        int[] row = new int[2];
        ((View) bar.getParent()).getLocationInWindow(row);
        slowDragToTheRightEnd(window, bar, row[0] + bar.getLeft(), row[1] + bar.getTop());

        assertEquals(100, project.getTimelineModel().getClipList().get(1).getAdjustParams2Int()[0]);
    }

    /** The same slow drag on the one-way fade bar (a finger on the bar itself) takes it to its end. */
    @Test
    public void aSlowDragFromOffTheThumbMovesTheFadeBar() throws Exception {
        View board = openAdjust();
        layOutWindow();
        VHSeekBar fade = board.findViewById(R.id.filter_param_fade).findViewById(R.id.fsb_vsb_ver_seek_bar);
        slowDragToTheRightEnd(fade, fade, 0, 0);

        assertEquals(100, fade.getProgress());
    }

    /** A finger on target from three quarters along the bar (at left, top in target) to its right end, 2 px a move. */
    private void slowDragToTheRightEnd(View target, View bar, float left, float top) throws InterruptedException {
        float y = top + bar.getHeight() / 2f;
        float x = left + bar.getWidth() * 3 / 4f;
        float end = left + bar.getWidth() - 1;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float at = x + 2; at < end; at += 2) {
            target.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, at, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, end, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, end, y, 0));
        idle(5);
    }

    @Test
    public void aPresetTapSetsTheBarsAndTheClip() throws Exception {
        View board = openAdjust();
        View window = layOutWindow();
        // A finger's tap on the presets' second name (Lomo, FilterAdjustController.PRESET_VALUES[1]).
        RecyclerView presets = board.findViewById(R.id.filter_def_recyclerview);
        RecyclerView.ViewHolder lomo = presets.findViewHolderForAdapterPosition(1);
        assertNotNull("the presets' row lays out no name", lomo);
        int[] at = new int[2];
        lomo.itemView.getLocationInWindow(at);
        float x = at[0] + lomo.itemView.getWidth() / 2f;
        float y = at[1] + lomo.itemView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(5);

        assertEquals(25, ((FilterReverseSeekBarView) board.findViewById(R.id.filter_param_brightness)).getProgress());
        assertEquals(30, ((FilterReverseSeekBarView) board.findViewById(R.id.filter_param_contrast)).getProgress());
        // Fade, a 0..100 value, on the one-way bar, at Lomo's 15.
        VHSeekBar fade = board.findViewById(R.id.filter_param_fade).findViewById(R.id.fsb_vsb_ver_seek_bar);
        assertTrue(fade.isShown());
        assertEquals(15, fade.getProgress());
        // Lomo's values in the engine's 0..100 (50 = unchanged) on the clip under the playhead.
        assertArrayEquals(new int[]{62, 65, 57, 60, 42, 65, 47, 50, 60, 15},
                project.getTimelineModel().getClipList().get(1).getAdjustParams2Int());
    }

    /** Lays the editor's window out at its size, as the device's next frame would; returns it. */
    private View layOutWindow() throws InterruptedException {
        View window = editor.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        idle(1);
        return window;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static TrimedClipItemDataModel picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        TrimedClipItemDataModel item = new TrimedClipItemDataModel();
        item.mRawFilePath = file.getAbsolutePath();
        item.isImage = true;
        item.mVeRangeInRawVideo = new VeRange(0, 3000);
        return item;
    }
}
