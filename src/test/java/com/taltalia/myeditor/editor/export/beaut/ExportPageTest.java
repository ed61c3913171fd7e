package com.taltalia.myeditor.editor.export.beaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.editor.export.ExportDialog;
import com.taltalia.myeditor.editor.export.ExportMenuDialog;
import com.taltalia.myeditor.router.editor.export.VivaExportRouter;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Export: the router opens the export page with the model as JSON under "intent_model"; the page
 * reads it back and binds its export component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class ExportPageTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        // The app's background start (ApplicationInitWrapper) has finished before a screen opens;
        // with the test application nobody sets it, and the page's wait would never end
        // (Robolectric's clock does not move while the main looper is paused).
        ApplicationBase.asyncInitFinished = true;
    }

    @Test
    public void routerOpensExportPageWithModel() {
        ExportActIntentModel model = new ExportActIntentModel();
        model.prjUrl = "/nonexistent/project.prj";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VivaExportRouter.gotoExportActivity(host, model, null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BeautExportActivity.class.getName(), started.getComponent().getClassName());
        ExportActIntentModel sent = new Gson().fromJson(started.getStringExtra("intent_model"), ExportActIntentModel.class);
        assertEquals(model.prjUrl, sent.prjUrl);

        BeautExportActivity page = Robolectric.buildActivity(BeautExportActivity.class, started).create().get();
        assertNotNull(page.findViewById(com.taltalia.myeditor.R.id.layoutTop));
        assertFalse(page.isFinishing());
    }

    // Instrumented, the dialog reads Robolectric's clock, which stands still here: the updates
    // come within the same millisecond, as a fast export's first ones do.
    @Test
    @Config(instrumentedPackages = "com.taltalia.myeditor.editor.export")
    public void quickProgressRightAfterShowingTheExportDialogDoesNotCrash() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExportDialog dialog = new ExportDialog(host);
        dialog.showExport(false, false);
        for (int progress = 1; progress <= 4; progress++) {
            dialog.setProgress(progress);
        }
        assertTrue(dialog.isShowing());
    }

    @Test
    public void exportDialogToldOfAFailureShowsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExportDialog dialog = new ExportDialog(host);
        dialog.showExport(false, false);
        dialog.setFailState(true);
        assertEquals(View.GONE, dialog.findViewById(com.taltalia.myeditor.R.id.layout_exporting_view).getVisibility());
    }

    @Test
    public void exportMenuDialogOpensAndATapClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExportMenuDialog menu = new ExportMenuDialog(host) {};
        menu.show();
        menu.onClick(new View(host));
        assertFalse(menu.isShowing());
    }
}
