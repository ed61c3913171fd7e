package com.taltalia.myeditor.editor.export.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The export VIP gate stays in force for a user who bought nothing: the paid resolutions (1080p, 2K,
 * 4K) ask for the VIP check while 480p does not, and a project of five minutes or more needs the
 * duration right while a shorter one exports freely.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ExportVipGateTest {

    private static DataItemProject project(int durationMs) {
        DataItemProject project = new DataItemProject();
        project.strPrjURL = "/sdcard/VideoEditor/prj_test.prj";
        project.iPrjDuration = durationMs;
        return project;
    }

    @Test
    public void paidResolutionsNeedTheVipCheck() {
        assertFalse(ExportConditions.needsVipCheck(0));
        assertTrue(ExportConditions.needsVipCheck(2));
        assertTrue(ExportConditions.needsVipCheck(4));
        assertTrue(ExportConditions.needsVipCheck(5));
    }

    @Test
    public void longProjectsNeedTheDurationRight() {
        assertFalse(ExportConditions.isDurationOverLimit(project(ExportConditions.DURATION_LIMIT_MS - 1)));
        assertTrue(ExportConditions.isDurationOverLimit(project(ExportConditions.DURATION_LIMIT_MS)));
        assertTrue(NavigatorAdapter.isDurationExceeded(null, project(600000), true, false));
    }

    @Test
    public void vipPurchaseReplaysTheQhdChoiceAsQhd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExportActIntentModel model = new ExportActIntentModel();
        model.prjUrl = "/sdcard/VideoEditor/prj_test.prj";
        // Menu option 5 is QHD; its export code is 4 (6, UHD, is code 5).
        ExportFlow.exportIfConfirmedVip(null, false, project(10000), model, null, 5, null, null);

        Intent bought = new Intent().putExtra("vip_export", true);
        ExportFlow.onActivityResult(activity, 5000, Activity.RESULT_OK, bought);

        assertEquals(4, model.exportType);
    }
}
