package com.taltalia.myeditor.editorx.board.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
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
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * Kit job: the editor opened with the kit todo (-44444) shows the KIT board (BoardController); its clip
 * tab's trim button opens TrimKitBoard for the clip under the playhead, whose rotation is previewed on
 * the sub project and written to that clip of the project when done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class KitBoardJobTest {

    @After
    public void tearDown() {
        // The io hook set in the test is process-wide static state, so it is cleared here after
        // each test and later tests get the normal io scheduler back.
        RxJavaPlugins.reset();
    }

    @Test
    public void trimKitRotatesTheClipAtThePlayhead() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        // A bare host activity only launches the editor; the router starts it through this
        // activity and the intent is read back from its shadow below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        editorInfo.todoCode = -44444;
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        // Two pictures of 3000 ms each: the first spans 0 to 3000 ms of the timeline and the
        // second follows it.
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The editor is built through create, start and resume; it is not kept, as its boards are
        // reached through ControllerCache.
        Robolectric.buildActivity(EditorActivity.class, started).setup();
        BoardManager boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        EngineProject project = null;
        // Polls for up to 20 seconds, since the project and its clips come later than the
        // activity; the time bound lets assertNotNull report a failure instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        assertEquals(BoardType.KIT, boards.getCurrentBoard());
        // The engine stand-in does not derive the stream size from the clips; the real engine does.
        StoryboardUtils.setStreamSize(project.getStoryboard(), new VeMSize(640, 360));
        // 4000 ms is past the first clip's 3000 ms, so the playhead sits in the second clip, 1000
        // ms into it.
        project.getStatus().getCore().seek(4000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);

        // The trim board builds its one-clip sub project in the background; here in line, so the
        // taps below do not race it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        boards.getBoardPresenter(BoardType.KIT).getView().findViewById(R.id.ll_kit_clip_trim).performClick();
        // Twenty rounds of the main looper, about 400 ms of waiting, let the trim board open and
        // build its sub project.
        idle(20);
        assertEquals(BoardType.KIT_TRIM, boards.getCurrentBoard());
        View trim = boards.getBoardPresenter(BoardType.KIT_TRIM).getView();
        // One tap on rotate turns the clip by the 90 degrees asserted at the end.
        trim.findViewById(R.id.btnRotateL).performClick();
        idle(5);
        trim.findViewById(R.id.iv_bar_done).performClick();
        // The board closes once the engine has reported every committed edit.
        for (long end = System.currentTimeMillis() + 20000; boards.getCurrentBoard() != BoardType.KIT && System.currentTimeMillis() < end; ) {
            idle(1);
        }

        assertEquals(BoardType.KIT, boards.getCurrentBoard());
        // The rotation reaches only the clip under the playhead, index 1; the first clip keeps 0.
        assertEquals(90, project.getTimelineModel().getClipList().get(1).getRotateAngle());
        assertEquals(0, project.getTimelineModel().getClipList().get(0).getRotateAngle());
    }

    /**
     * Each round runs every task due on the main looper, then sleeps 20 ms so background work can
     * post its results before the next round.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * An empty file in the cache directory is enough for the router; createNewFile leaves a file
     * of that name from an earlier run in place.
     */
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
