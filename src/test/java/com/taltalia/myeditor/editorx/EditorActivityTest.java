/*
 * Opens the editor the way the gallery's router does: a pass-through URL, with or without one
 * picked picture, goes through EditorXRouter, and the EditorActivity is built from the intent the
 * host activity recorded. The main looper is then idled so posted start-up work runs. Controllers
 * are read through ControllerCache, which holds them while the editor runs and is empty once it is
 * left; project() and timeline() read the engine project and the timeline view from there. Tests
 * cover the tab boards, the draft and save buttons, the VIP unlock dialog, adding clips and
 * playback.
 */
package com.taltalia.myeditor.editorx;

// The gallery opens the editor for a new project with the picked clips
// (TmpGalleryActivity.launchEditorWithData -> EditorXRouter.launchEditorActivityWithData); the
// editor's tool bar opens the boards, and the title bar's draft button saves and leaves.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.iaputils.IapServiceImpl;
import com.taltalia.myeditor.module.ModuleBootstrap;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.editor.export.beaut.BeautExportActivity;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import android.graphics.Bitmap;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class EditorActivityTest {

    /**
     * A plain Activity that launches the editor; its shadow records the intent the router starts,
     * so the test can build the editor from it.
     */
    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What the application does at start: the engine stand-in opens its session on first use,
        // and the editor does not wait for the async init (EventActivity.waitForApplicationInit).
        AppContext.init(app);
        ApplicationHolder.instance.setApp(app);
        XYMMKVUtil.init(app);
        ApplicationBase.asyncInitFinished = true;
        AppRouteTable.prime(app);
        ARouter.init(app);
        ModuleBootstrap.initialize(app, new IapServiceImpl());
        // Built fresh for every test, so getNextStartedActivity sees only that test's own launch.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The gallery's launch, then the editor started from the intent the router sent. */
    private EditorActivity openEditor(String url) {
        // Empty clip lists, so the editor opens a new project with no clips.
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // setup() runs through onResume, and the idle that follows runs the work posted during
        // start-up.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The gallery's launch with one picked picture (3 s), as TmpGalleryActivity hands its picks on. */
    private EditorActivity openEditorWithAPicture() throws Exception {
        // The same launch as openEditor, but with the single picture from pickedClips.
        EditorXRouter.launchEditorActivityWithData(host, newProjectUrl(), pickedClips(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Writes a 64x48 ARGB PNG into the files dir, replacing any earlier one, and wraps it as one
     * image item with range 0 to 3000, a 3 s clip. The raw and export paths both name that file,
     * so every call returns an item for the same picture.
     */
    private static ArrayList<TrimedClipItemDataModel> pickedClips() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TrimedClipItemDataModel item = new TrimedClipItemDataModel();
        item.mRawFilePath = picture.getAbsolutePath();
        item.mExportPath = picture.getAbsolutePath();
        item.isImage = true;
        item.mVeRangeInRawVideo = new VeRange(0, 3000);
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();
        clips.add(item);
        return clips;
    }

    /**
     * Only usable while an editor is open: after it is left the cache gives null for the engine
     * controller, as leftEditorHandsOutNoneOfItsControllers shows, and this call would then throw.
     */
    private static EngineProject project() {
        return ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject();
    }

    /**
     * Depth-first search of the view tree; it returns the first SuperTimeLine found in child
     * order, or null if there is none.
     */
    private static SuperTimeLine timeline(View view) {
        if (view instanceof SuperTimeLine) {
            return (SuperTimeLine) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SuperTimeLine found = timeline(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds the pass-through URL for the editor route from a gallery info marked as a new project
     * and an editor info whose source is home_page.
     */
    private static String newProjectUrl() {
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        return PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(),
                editorInfo);
    }

    @Test
    public void galleryOpensTheEditorForANewProject() {
        String url = newProjectUrl();
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // The router passes the URL on unchanged in the intent extra.
        assertEquals(url, started.getStringExtra("EXTRA_PASS_THROUGH_URL"));

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();

        assertFalse(editor.isFinishing());
        // onResume built the controllers: the hover controller put the title bar into the title
        // container and the loading overlay covers the content while the project loads.
        ViewGroup title = editor.findViewById(R.id.title_container);
        // A non-empty title container shows that the controllers were built during setup.
        assertEquals(true, title.getChildCount() > 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void toolBarTabsOpenTheirBoards() {
        EditorActivity editor = openEditor(newProjectUrl());
        // Taken after the editor is open, because the board controller is only in the cache while
        // the editor runs.
        BoardManager boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        TextView audioTab = editor.findViewById(R.id.tv_audio_tab);
        TextView clipTab = editor.findViewById(R.id.tv_clip_tab);

        audioTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoardType.AUDIO, boards.getCurrentBoard());
        // The tapped tab is highlighted, the others are not.
        assertEquals(0xFFF44336, audioTab.getCurrentTextColor());
        assertEquals(0xFFA8A9AD, clipTab.getCurrentTextColor());

        clipTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        // The highlight moves with the tap: now the clip tab has the tapped colour.
        assertEquals(0xFFF44336, clipTab.getCurrentTextColor());
    }

    @Test
    public void draftButtonSavesAndLeavesTheEditor() {
        EditorActivity editor = openEditor(newProjectUrl());
        assertFalse(editor.isFinishing());

        // Title bar -> HoverController -> EditorActivity.setPanelState(1): save and exit.
        editor.findViewById(R.id.editor_draft).performClick();
        // Runs the save-and-exit work the click posted before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
    }

    @Test
    public void leftEditorHandsOutNoneOfItsControllers() {
        EditorXRouter.launchEditorActivityWithData(host, newProjectUrl(), new ArrayList<>(), new ArrayList<>(), false);
        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms that the cache held the controllers while the editor was open, so the null
        // checks below mean they were released.
        assertNotNull(ControllerCache.get(ControllerType.BOARD, BoardController.class));

        editor.get().findViewById(R.id.editor_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only pause is called, not destroy, so the controllers are gone by the time pause
        // returns.
        editor.pause();

        assertNull(ControllerCache.get(ControllerType.BOARD, BoardController.class));
        assertNull(ControllerCache.get(ControllerType.ENGINE, EngineController.class));
    }

    @Test
    public void vipThemeGateSendsTheUserToTheVipPageAndUnlocksNothingUnpaid() {
        EditorActivity editor = openEditor(newProjectUrl());
        VipController vip = ControllerCache.get(ControllerType.BOARD, BoardController.class).getVipManager();
        // As ThemeBoardTab.checkCanExit shows it for a VIP theme in use.
        new VipUnlockDialog(editor, IapItemType.theme.getFrom(), IapItemType.theme.getTemplate().getId(), vip,
                () -> { }).createDialog().showAsync();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The dialog's positive button should leave it and open the VIP page for a result.
        dialog.findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult page = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(page);
        // The request code the VIP page is started with; the editor's result handling matches on
        // it.
        assertEquals(999, page.requestCode);
        assertEquals(IapItemType.theme.getFrom(), page.intent.getStringExtra("intent_key_vip_from"));
        assertFalse(dialog.isShowing());
        // The page closed without a purchase: the editor takes the result, the user is still not VIP.
        shadowOf(editor).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertFalse(vip.isVip());
    }

    @Test
    public void pickedPictureLandsInTheProjectAndOnTheTimeline() throws Exception {
        EditorActivity editor = openEditorWithAPicture();

        // EngineController.initClipFromGallery -> ClipInsertOperate on the engine stand-in's storyboard.
        EngineProject project = project();
        assertEquals(1, project.getTimelineModel().getClipList().size());
        // One 3000-long picture, so the project's duration is 3000.
        assertEquals(3000, project.getEffectModel().getDuration());
        // The project's change listeners heard of it: the board controller put the clip on the timeline.
        assertEquals(1, timeline(editor.getWindow().getDecorView()).getClipApi().getAllClips().size());
    }

    @Test
    public void clipPickedInTheEditorJoinsTheTimelineAfterThePlayhead() throws Exception {
        EditorActivity editor = openEditorWithAPicture();
        Intent picked = new Intent();
        // The key under which the editor reads the picked clips from the gallery's result.
        picked.putParcelableArrayListExtra("intent_back_range_list_key", pickedClips());

        // The gallery's answer to the timeline's add button (ClipUtils.openGallery, request 24581).
        shadowOf(editor).callOnActivityResult(24581, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, project().getTimelineModel().getClipList().size());
        // The 3000 already there plus the new 3000 gives 6000.
        assertEquals(6000, project().getEffectModel().getDuration());
        // The reload puts each clip of the project on the timeline once.
        assertEquals(2, timeline(editor.getWindow().getDecorView()).getClipApi().getAllClips().size());
    }

    @Test
    public void playButtonPlaysAndPausesTheProject() throws Exception {
        EditorActivity editor = openEditorWithAPicture();
        // The core of the project's player, whose playing state and position are checked directly.
        PlayerApi.PlayerCore player = project().getStatus().getCore();
        View play = editor.findViewById(R.id.v_fake_touch_play);
        assertFalse(player.isPlaying());

        play.performClick();
        // Advances the main looper's clock by 1000 ms. Checking only for more than 500 leaves
        // slack for the start of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
        int playedTo = player.getCurrentPosition();
        assertTrue(playedTo > 500);

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(player.isPlaying());
        // Paused, the position does not move over another 1000 ms.
        assertEquals(playedTo, player.getCurrentPosition());

        // Played on, it stops at the end of the 3 s project.
        play.performClick();
        // The 5000 ms given is more than the time left to the end, so playback has to reach the
        // end and stop there, at exactly 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(player.isPlaying());
        assertEquals(3000, player.getCurrentPosition());
    }

    @Test
    public void saveButtonTakesAFreeUserToTheExportPage() throws Exception {
        EditorActivity editor = openEditorWithAPicture();
        String url = project().getProjectUrl();
        // The work space saves the edit in the background (debounced); the export needs the project's row.
        for (long end = System.currentTimeMillis() + 20000; ProjectManagerBase.getProject(url) == null && System.currentTimeMillis() < end; ) {
            // Polls every 100 ms for up to 20 s without idling the main looper, because the save
            // runs in the background.
            Thread.sleep(100);
        }
        assertNotNull(ProjectManagerBase.getProject(url));

        // Title bar Save -> HoverController -> setPanelState(2) -> IEditorService.checkIsShared -> ExportFlow.
        editor.findViewById(R.id.editor_publish).performClick();
        // Runs the export flow's main-thread steps up to the first dialog it shows.
        shadowOf(Looper.getMainLooper()).idle();

        // Hardware encoding is off: the export first offers to turn it on or go on without it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The first dialog is the hardware-encoding prompt, identified by its text.
        assertTrue(prompt.isShowing());
        assertEquals(editor.getString(R.string.xiaoying_str_publish_export_hw_enable_tip),
                ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());

        // Going on without it: a free user's project carries the built-in watermark, so the VIP
        // export gate (VipExportChecker, checked off the main thread) finds nothing locked and the
        // export page opens.
        prompt.findViewById(R.id.tv_negative_2).performClick();
        Intent export = null;
        for (long end = System.currentTimeMillis() + 20000; export == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            // The main looper is idled each round so the gate's answer is handled and the export
            // page gets started.
            shadowOf(Looper.getMainLooper()).idle();
            export = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(export);
        // The started page is the export activity, reached without any VIP block.
        assertEquals(BeautExportActivity.class.getName(), export.getComponent().getClassName());
    }
}
