package com.taltalia.myeditor.editorx;

// The gallery opens the editor for a new project with the picked clips
// (TmpGalleryActivity.launchEditorWithData -> EditorXRouter.launchEditorActivityWithData); the
// editor's tool bar opens the boards, and the title bar's draft button saves and leaves.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.app.route.AppRouteTable;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class EditorActivityTest {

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
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The gallery's launch, then the editor started from the intent the router sent. */
    private EditorActivity openEditor(String url) {
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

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
        assertEquals(url, started.getStringExtra("EXTRA_PASS_THROUGH_URL"));

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();

        assertFalse(editor.isFinishing());
        // onResume built the controllers: the hover controller put the title bar into the title
        // container and the loading overlay covers the content while the project loads.
        ViewGroup title = editor.findViewById(CalbeRixId.id.title_container);
        assertEquals(true, title.getChildCount() > 0);
        assertEquals(View.VISIBLE, editor.findViewById(CalbeRixId.id.content_layout).getVisibility());
    }

    @Test
    public void toolBarTabsOpenTheirBoards() {
        EditorActivity editor = openEditor(newProjectUrl());
        BoardManager boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        TextView audioTab = editor.findViewById(CalbeRixId.id.tv_audio_tab);
        TextView clipTab = editor.findViewById(CalbeRixId.id.tv_clip_tab);

        audioTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoardType.AUDIO, boards.getCurrentBoard());
        // The tapped tab is highlighted, the others are not.
        assertEquals(0xFFF44336, audioTab.getCurrentTextColor());
        assertEquals(0xFFA8A9AD, clipTab.getCurrentTextColor());

        clipTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoardType.CLIP, boards.getCurrentBoard());
        assertEquals(0xFFF44336, clipTab.getCurrentTextColor());
    }

    @Test
    public void draftButtonSavesAndLeavesTheEditor() {
        EditorActivity editor = openEditor(newProjectUrl());
        assertFalse(editor.isFinishing());

        // Title bar -> HoverController -> EditorActivity.setPanelState(1): save and exit.
        editor.findViewById(CalbeRixId.id.editor_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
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

        dialog.findViewById(CalbeRixId.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult page = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(page);
        assertEquals(999, page.requestCode);
        assertEquals(IapItemType.theme.getFrom(), page.intent.getStringExtra("intent_key_vip_from"));
        assertFalse(dialog.isShowing());
        // The page closed without a purchase: the editor takes the result, the user is still not VIP.
        shadowOf(editor).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertFalse(vip.isVip());
    }
}
