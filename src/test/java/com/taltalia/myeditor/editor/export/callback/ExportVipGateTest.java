package com.taltalia.myeditor.editor.export.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
