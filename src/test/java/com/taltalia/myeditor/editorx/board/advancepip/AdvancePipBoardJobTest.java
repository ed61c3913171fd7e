package com.taltalia.myeditor.editorx.board.advancepip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.CalbeRixId;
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
import com.weldelix.gallery.model.MediaTemplatePipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Advanced PIP job: for a PIP template project (storyboard clip 0 a scene whose slots still hold the
 * placeholder picture) the board BoardController shows for todo -55555 offers "add videos"; the button
 * sends the template's slots to the gallery (request 10001) to be filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AdvancePipBoardJobTest {

    private static final String PLACEHOLDER = "assets_android://videoeditor/pipdefaultfile/xiaoying_pip_default.png";

    @Test
    public void addVideosSendsTheTemplateSlotsToTheGallery() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        BoardManager boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        EngineProject project = null;
        for (int i = 0; i < 200 && project == null; i++) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        // The template's scene with two empty slots, as TemplateClipInsert puts it first on the storyboard
        // (the engine stand-in reads no template content, so the test builds it).
        QSceneClip scene = PipRegionHelper.createTemplateClip(new VeMSize(480, 480), 0x0500000000000001L, "pip.xyt");
        for (int i = 0; i < 2; i++) {
            QClip slot = new QClip();
            slot.init(EngineContext.getEngine(), null);
            slot.setProperty(QClip.PROP_CLIP_SOURCE, new QMediaSource(1, false, PLACEHOLDER));
            slot.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, 3000));
            QStoryboard element = new QStoryboard();
            element.insertClip(slot, 0);
            scene.setElementSource(i, element);
        }
        project.getStoryboard().insertClip(scene, 0);
        project.getTimelineModel().reload();

        // BoardController for todo -55555: showBoard(ADVANCE_PIP, the template id).
        boards.showBoard(BoardType.ADVANCE_PIP, "0x0500000000000001");
        idle(5);
        assertEquals(BoardType.ADVANCE_PIP, boards.getCurrentBoard());
        TextView publish = boards.getBoardPresenter(BoardType.ADVANCE_PIP).getView().findViewById(CalbeRixId.id.tv_kit_publish);
        assertEquals(editor.getString(CalbeRixId.string.xiaoying_str_pip_add_videos), publish.getText().toString());
        publish.performClick();
        idle(5);

        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(gallery);
        assertEquals(10001, gallery.requestCode);
        MediaTemplatePipInfo slots = PassThoughUrlGenerator.getInfoFromIntent(gallery.intent, MediaTemplatePipInfo.class);
        assertEquals("0x0500000000000001", slots.getTemplateTtid());
        assertEquals(2, slots.getList().size());
        // Placeholder slots go out empty, for the gallery to fill.
        assertEquals("", slots.getList().get(0).getFilePath());
        assertEquals("", slots.getList().get(1).getFilePath());
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
