package com.taltalia.myeditor.editor.export;

import static com.taltalia.myeditor.editorx.NewProjectEditor.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.NewProjectEditor;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * The editor's export button offers the resolutions (ExportFlow.showExportDialog ->
 * ExportResolutionDialog) once hardware encoding is on; a free user's paid resolution carries the
 * VIP badge and leads to the premium gate, not to the export page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ExportResolutionDialogTest {

    private EditorActivity editor;

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editor = NewProjectEditor.open(host, 1).get();
        String prjUrl = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject().getProjectUrl();
        // The work space saves the edit in the background; the export needs the project's row.
        await(() -> ProjectManagerBase.getProject(prjUrl) != null);
    }

    @After
    public void tearDown() {
        // The prompt's choice is kept for the process; the next test meets the prompt again.
        EngineAudioConfig.setHwEncodeEnabled(false);
    }

    @Test
    public void exportButtonOffersTheResolutionsAndAPaidOneMeetsThePremiumGate() throws Exception {
        // First export: the hardware-encoding prompt, "open right now", then (the free user's
        // project carries its watermark, so no VIP function is in use) the resolution dialog.
        editor.findViewById(R.id.editor_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_positive_2).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.item480) != null);
        Dialog resolutions = ShadowDialog.getLatestDialog();
        assertTrue(resolutions.isShowing());
        TextView sd = resolutions.findViewById(R.id.item480).findViewById(R.id.tvContent);
        assertEquals(editor.getString(R.string.xiaoying_str_hd_action_normal_480p), sd.getText().toString());
        assertNull(sd.getCompoundDrawables()[2]);
        View hdRow = resolutions.findViewById(R.id.item720);
        assertEquals(View.VISIBLE, hdRow.getVisibility());
        TextView hd = hdRow.findViewById(R.id.tvContent);
        assertEquals(editor.getString(R.string.xiaoying_str_hd_action_height_720p), hd.getText().toString());
        // 720p is not free here and nothing was bought: its row carries the VIP badge.
        assertNotNull(hd.getCompoundDrawables()[2]);
        assertEquals(View.GONE, resolutions.findViewById(R.id.itemGif).getVisibility());

        hdRow.performClick();
        await(() -> ShadowDialog.getLatestDialog() != resolutions);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertNotNull(gate.findViewById(R.id.tv_btn_become_vip));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
