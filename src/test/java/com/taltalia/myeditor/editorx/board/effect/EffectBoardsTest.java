package com.taltalia.myeditor.editorx.board.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.HostApp;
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
import com.weldelix.gallery.GalleryCollageFragment;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Effect tab jobs: the editor (opened the gallery's way with one picked picture, imported by the
 * editor's own clip import) shows the EFFECT tab; its tool row opens each effect board the way
 * BoardController does, and the board's main action reaches the project's storyboard (the effect
 * list of the board's group, read back through the engine wrapper).
 * The PIP mix and image cut jobs wait on two engine-wrapper fixes (P2): see
 * /work/tools/notes/P7-pending-tests/EffectBoardsPipTest.java.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class EffectBoardsTest {

    private EditorActivity editor;
    private BoardManager boards;
    private EngineProject project;

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        TrimedClipItemDataModel picture = new TrimedClipItemDataModel();
        picture.mRawFilePath = file("a.jpg").getAbsolutePath();
        picture.isImage = true;
        picture.mVeRangeInRawVideo = new VeRange(0, 3000);
        picked.add(picture);
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        for (int i = 0; i < 200 && (project == null || project.getTimelineModel().getClipList().isEmpty()); i++) {
            idle();
            BaseBoard2 board = boards.getBoardPresenter(BoardType.EFFECT);
            if (board != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        editor.findViewById(CalbeRixId.id.tv_effect_tab).performClick();
        idle();
        assertEquals(BoardType.EFFECT, boards.getCurrentBoard());
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the current board. */
    private void tap(int id) throws InterruptedException {
        boards.getBoardPresenter(boards.getCurrentBoard()).getView().findViewById(id).performClick();
        idle();
    }

    private List<EffectDataModel> storyboardEffects(int group) {
        return EngineHelper.getEffectList(project.getStoryboard(), group);
    }

    /** Collage tool -> EFFECT_COLLAGE; its picker (GalleryCollageFragment) hands over a 2 s video. */
    private File addPip() throws Exception {
        tap(CalbeRixId.id.sitv_collage);
        assertEquals(BoardType.EFFECT_COLLAGE, boards.getCurrentBoard());
        GalleryCollageFragment picker = (GalleryCollageFragment)
                editor.getSupportFragmentManager().findFragmentById(CalbeRixId.id.fl_media_container);
        File video = file("pip.mp4");
        MediaModel media = new MediaModel();
        media.setFilePath(video.getAbsolutePath());
        media.setSourceType(0);
        media.setDuration(2000);
        picker.getCallback().onSelected(media, new ArrayList<>());
        idle();
        return video;
    }

    @Test
    public void collagePutsThePickedMediaOnTheProjectAsAPip() throws Exception {
        File video = addPip();

        List<EffectDataModel> pips = storyboardEffects(20);
        assertEquals(1, pips.size());
        assertEquals(video.getAbsolutePath(), pips.get(0).getEffectPath());
        assertEquals(new VeRange(0, 2000), pips.get(0).getDestRange());
    }

    @Test
    public void templateBoardsOpenFromTheToolRow() throws Exception {
        // Subtitle, sticker, fx and mosaic add their effect from an installed .xyt template (none
        // is installed here, see the P7 notes); the tool row opens each of their boards.
        int[] tools = {CalbeRixId.id.sitv_subtitle, CalbeRixId.id.sitv_sticker, CalbeRixId.id.sitv_fx, CalbeRixId.id.sitv_mosaic};
        BoardType[] opened = {BoardType.EFFECT_SUBTITLE, BoardType.EFFECT_STICKER, BoardType.EFFECT_FX, BoardType.EFFECT_MOSAIC};
        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            assertEquals(opened[i], boards.getCurrentBoard());
            assertTrue(boards.getBoardPresenter(opened[i]).getView().isShown());
            editor.findViewById(CalbeRixId.id.tv_effect_tab).performClick();
            idle();
        }
    }

    @Test
    public void keyFrameButtonAddsAKeyFrameAtThePlayhead() throws Exception {
        addPip();
        project.getStatus().getCore().seek(1000,
                com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        tap(CalbeRixId.id.sitv_keyframe);

        // The PIP the collage board edits carries the key frame (the stand-in engine keeps none).
        EffectDataModel pip = ((com.taltalia.myeditor.editorx.board.effect.collage.CollageOpView2)
                boards.getBoardPresenter(BoardType.EFFECT_COLLAGE).getView()).getController().getCurEffectDataModel();
        assertEquals(1, pip.keyFrameRanges.size());
        assertEquals(1000, pip.keyFrameRanges.get(0).curTime);
    }
}
