package com.taltalia.myeditor.editor.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editor.studio.adapter.DraftListAdapter;
import com.taltalia.myeditor.router.StudioRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/**
 * Drafts: the studio opened through its router lists the draft the project database holds (its
 * project file exists), and leaves out a row whose project file is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudioDraftListTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The app start sets up MMKV (the draft row reads the country setting from it).
        XYMMKVUtil.init(app);
        // The project database outlives a test in this process: start from an empty one.
        for (ProjectEntity old : ProjectManager.getInstance().getAllProjects()) {
            ProjectManager.getInstance().delete(old._id);
        }
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void studioListsStoredDraft() throws Exception {
        File prj = new File(app.getFilesDir(), "draft_1.prj");
        prj.createNewFile();
        ProjectEntity kept = new ProjectEntity();
        kept.prj_url = prj.getAbsolutePath();
        kept.prj_name = "My draft";
        kept.duration = 4000;
        kept.thumbnail = new File(app.getFilesDir(), "thumb_1.png").getAbsolutePath();
        ProjectManager.getInstance().insertProject(kept);
        ProjectEntity gone = new ProjectEntity();
        gone.prj_url = new File(app.getFilesDir(), "missing.prj").getAbsolutePath();
        ProjectManager.getInstance().insertProject(gone);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StudioRouter.launchStudioActivity(host, false, null, null, 0, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StudioActivity.class.getName(), started.getComponent().getClassName());

        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, started).setup().get();
        // The list is read on the io scheduler and handed over on the main thread.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            RecyclerView list = studio.findViewById(R.id.studio_recyclerview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        RecyclerView list = studio.findViewById(R.id.studio_recyclerview);
        assertNotNull(list.getAdapter());
        // Only this test's rows: an earlier test's editor may still save its draft in the background.
        List<ProjectEntity> shown = new java.util.ArrayList<>();
        for (ProjectEntity row : ((DraftListAdapter) list.getAdapter()).getDataList()) {
            if (row.prj_url.startsWith(app.getFilesDir().getPath())) {
                shown.add(row);
            }
        }
        assertEquals(1, shown.size());
        assertEquals(prj.getAbsolutePath(), shown.get(0).prj_url);
    }
}
