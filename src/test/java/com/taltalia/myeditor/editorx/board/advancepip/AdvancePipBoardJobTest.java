/*
 * Robolectric tests for the advanced PIP board. openPipProject opens an empty new-project editor
 * through EditorXRouter and waits until the CLIP board exposes its EngineProject. It then builds a
 * template scene whose slots each hold a one-clip storyboard, puts it first on the storyboard,
 * reloads the timeline and shows the ADVANCE_PIP board. Each test calls openPipProject first,
 * since it sets the editor, boards and project fields. Results are read back through slotFile and
 * slotRotation, which expect the scene at clip 0 and each slot's clip at index 0 of its element
 * storyboard.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.util.ClipUtils;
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
import com.weldelix.gallery.model.MediaTemplatePipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Advanced PIP job: a PIP template project (storyboard clip 0 a scene with two slots) in the board
 * BoardController shows for todo -55555 (showBoard(ADVANCE_PIP, template id)). With placeholder slots
 * its "add videos" sends the slots to the gallery, whose answer fills them (TrimmedClipListMatch); with
 * filled slots its trim button opens PipTrimBoard,
 * whose rotate turns the chosen slot's clip in the project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AdvancePipBoardJobTest {

    /**
     * Slot path used for an empty slot: the gallery receives such slots with an empty path, and an
     * unfilled slot keeps this path.
     */
    private static final String PLACEHOLDER = "assets_android://videoeditor/pipdefaultfile/xiaoying_pip_default.png";
    /**
     * One id used three ways: as the board argument, parsed by Long.decode for the scene helper,
     * and expected back as the gallery info's template id.
     */
    private static final String TEMPLATE = "0x0500000000000001";

    private EditorActivity editor;
    private BoardManager boards;
    /**
     * Stays null until the wait loop takes it from the CLIP board; the loop's condition depends on
     * that.
     */
    private EngineProject project;

    /** The editor with the template's scene first on the storyboard, as TemplateClipInsert leaves it. */
    private void openPipProject(String... slotFiles) throws Exception {
        // The flag is static, so once set it stays set for later tests in the same process.
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        // Same route as a gallery new project, but both clip lists are empty, so the editor opens
        // with no clips.
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        // The BOARD controller exists only after the editor is set up; its manager shows boards
        // and looks up their presenters.
        boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        // Each pass idles once and sleeps 20 ms, for up to 20 s, until the CLIP board has a
        // project.
        for (long end = System.currentTimeMillis() + 20000; project == null && System.currentTimeMillis() < end; ) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        // The engine stand-in reads no template content, so the test builds the scene it would make.
        QSceneClip scene = PipRegionHelper.createTemplateClip(new VeMSize(480, 480), Long.decode(TEMPLATE), "pip.xyt");
        // Slot i goes to element i of the scene; the clip gets a 0 to 3000 ms range, a unique id
        // and rotation 0, which slotRotation reads back.
        for (int i = 0; i < slotFiles.length; i++) {
            QClip slot = new QClip();
            slot.init(EngineContext.getEngine(), null);
            slot.setProperty(QClip.PROP_CLIP_SOURCE, new QMediaSource(1, false, slotFiles[i]));
            slot.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, 3000));
            slot.setProperty(ClipUtils.PROP_UNIQUE_ID, "slot" + i);
            slot.setProperty(ClipUtils.PROP_ROTATION, 0);
            // Each slot's clip sits alone at index 0 of its own storyboard.
            QStoryboard element = new QStoryboard();
            element.insertClip(slot, 0);
            scene.setElementSource(i, element);
        }
        // Index 0, because both read helpers cast clip 0 to QSceneClip.
        project.getStoryboard().insertClip(scene, 0);
        // The timeline model is reloaded so it includes the scene before the board is shown.
        project.getTimelineModel().reload();

        boards.showBoard(BoardType.ADVANCE_PIP, TEMPLATE);
        idle(5);
        assertEquals(BoardType.ADVANCE_PIP, boards.getCurrentBoard());
    }

    @Test
    public void addVideosFillsTheTemplateSlotsFromTheGallery() throws Exception {
        openPipProject(PLACEHOLDER, PLACEHOLDER);
        // With placeholder slots the publish button reads "add videos".
        TextView publish = boards.getBoardPresenter(BoardType.ADVANCE_PIP).getView().findViewById(R.id.tv_kit_publish);
        assertEquals(editor.getString(R.string.xiaoying_str_pip_add_videos), publish.getText().toString());
        publish.performClick();
        idle(5);

        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(gallery);
        // The request code 10001 is reused below to return the gallery's answer.
        assertEquals(10001, gallery.requestCode);
        MediaTemplatePipInfo slots = PassThoughUrlGenerator.getInfoFromIntent(gallery.intent, MediaTemplatePipInfo.class);
        assertEquals(TEMPLATE, slots.getTemplateTtid());
        // One entry for each slot passed to openPipProject.
        assertEquals(2, slots.getList().size());
        // Placeholder slots go out empty, for the gallery to fill.
        assertEquals("", slots.getList().get(0).getFilePath());
        assertEquals("", slots.getList().get(1).getFilePath());

        // The gallery's answer (one picture) goes into the first slot of the project's scene.
        TrimedClipItemDataModel picked = new TrimedClipItemDataModel();
        picked.mRawFilePath = picture("picked.jpg");
        picked.mExportPath = picked.mRawFilePath;
        picked.isImage = true;
        picked.mVeRangeInRawVideo = new VeRange(0, 3000);
        ArrayList<TrimedClipItemDataModel> answer = new ArrayList<>();
        answer.add(picked);
        Intent back = new Intent();
        back.putParcelableArrayListExtra("intent_back_range_list_key", answer);
        // Answering with the same code and RESULT_OK lets the board receive the one picked item.
        shadowOf(editor).callOnActivityResult(10001, Activity.RESULT_OK, back);
        idle(5);
        // One picture fills only the first slot; the second keeps its placeholder.
        assertEquals(picked.mRawFilePath, slotFile(0));
        assertEquals(PLACEHOLDER, slotFile(1));
    }

    /**
     * Copies the slot's element storyboard out of the scene and returns the source path of its
     * clip 0, compared with a String by equals.
     */
    private Object slotFile(int slot) {
        QStoryboard element = new QStoryboard();
        ((QSceneClip) project.getStoryboard().getClip(0)).getElementSource(slot, element);
        return ((QMediaSource) element.getClip(0).getProperty(QClip.PROP_CLIP_SOURCE)).getSource();
    }

    @Test
    public void trimBoardTurnsTheChosenSlot() throws Exception {
        // Real file paths instead of placeholders give the board a clip panel with a Trim button.
        openPipProject(picture("s0.jpg"), picture("s1.jpg"));
        // The clip panel's trim button for the selected (first) slot.
        findText(boards.getBoardPresenter(BoardType.ADVANCE_PIP).getView().findViewById(R.id.clip_view), "Trim")
                .performClick();
        // More passes than elsewhere, for the switch to the trim board.
        idle(10);
        assertEquals(BoardType.ADVANCE_PIP_TRIM, boards.getCurrentBoard());
        View trim = boards.getBoardPresenter(BoardType.ADVANCE_PIP_TRIM).getView();
        // Landscape layout: the horizontal button row.
        trim.findViewById(R.id.sitv_rotate_h).performClick();
        idle(5);

        // One rotate turns only the selected first slot, from 0 to 90; slot 1 stays at 0.
        assertEquals(90, slotRotation(0));
        assertEquals(0, slotRotation(1));
        // Done returns to the PIP board.
        trim.findViewById(R.id.iv_bar_done).performClick();
        idle(5);
        assertEquals(BoardType.ADVANCE_PIP, boards.getCurrentBoard());
    }

    /**
     * Same copy path as slotFile, reading the rotation property as an Integer.
     */
    private int slotRotation(int slot) {
        QStoryboard element = new QStoryboard();
        ((QSceneClip) project.getStoryboard().getClip(0)).getElementSource(slot, element);
        return (Integer) element.getClip(0).getProperty(ClipUtils.PROP_ROTATION);
    }

    /**
     * Depth-first search for the first TextView whose text matches, compared with contentEquals so
     * styled text also matches; returns null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Creates an empty file in the cache folder, leaving it as it is if it already exists, and
     * returns its path; only the path matters to the slots.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file.getAbsolutePath();
    }

    /**
     * Each pass runs the main looper and then sleeps 20 ms so other threads can post back; idle(5)
     * sleeps about 100 ms in total.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
