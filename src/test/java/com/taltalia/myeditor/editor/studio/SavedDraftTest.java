package com.taltalia.myeditor.editor.studio;

import static com.taltalia.myeditor.editorx.NewProjectEditor.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.editor.studio.adapter.DraftListAdapter;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.NewProjectEditor;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.router.StudioRouter;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * A draft as a new user makes it: a New Project with two pictures, left through the editor's
 * Draft button, is saved with the picture of its frame; the drafts list shows it with that
 * thumbnail, a tap opens it in the editor with its clips (an edit there writes its thumbnail anew),
 * and the multi-select page deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SavedDraftTest {

    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's background start sets the app context the project database opens with; a test may come first.
        AppContext.init(app);
        // The project database outlives a test in this process: start from an empty one.
        for (ProjectEntity old : ProjectManager.getInstance().getAllProjects()) {
            ProjectManager.getInstance().delete(old._id);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The gallery's New Project launch with two pictures; the editor is left by its Draft button. */
    private ProjectEntity saveDraftFromTheEditor() throws Exception {
        ActivityController<EditorActivity> editor = NewProjectEditor.open(host, 2);
        String prjUrl = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject().getProjectUrl();

        editor.get().findViewById(R.id.editor_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.get().isFinishing());
        // It goes back to the home.
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        editor.pause().stop().destroy();
        await(() -> {
            ProjectEntity saved = ProjectManager.getInstance().findEntity(prjUrl);
            return saved != null && saved.clipCount == 2 && new File(String.valueOf(saved.thumbnail)).isFile();
        });
        return ProjectManager.getInstance().findEntity(prjUrl);
    }

    @Test
    public void savedDraftIsListedWithItsThumbnailOpensWithItsClipsAndKeepsItsThumbnail() throws Exception {
        ProjectEntity saved = saveDraftFromTheEditor();
        // The frame CoverUtils.saveCover wrote on saving is the picture both drafts pages show.
        assertEquals(saved.thumbPath, saved.thumbnail);
        assertEquals(saved.thumbPath, saved.filePath);

        StudioRouter.launchStudioActivity(host, false, null, null, 0, 0);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = studio.findViewById(R.id.studio_recyclerview);
        await(() -> positionOf(list, saved.prj_url) >= 0);
        int row = positionOf(list, saved.prj_url);
        assertEquals(saved.thumbnail, ((DraftListAdapter) list.getAdapter()).getDataList().get(row).filePath);

        // Binding the rows does not start the list over: a tap on the draft loads and opens it (a
        // user's tap, not the second half of a double tap with the editor's Draft button).
        com.taltalia.myeditor.util2.ClickUtils.isFastDoubleClick(1, -1);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.draft_item_layout).performClick();
        await(() -> shadowOf(studio).peekNextStartedActivity() != null);
        Intent opened = shadowOf(studio).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EngineProject project = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject();
        assertEquals(saved.prj_url, project.getProjectUrl());
        assertEquals(2, project.getTimelineModel().getClipList().size());

        // Opening saved the draft's row; it keeps its thumbnail, which an edit's save writes anew.
        new File(saved.thumbnail).delete();
        // A tap on the clip tab's Animation tool.
        RecyclerView tools = editor.get().findViewById(R.id.recyclerView);
        View animation = tools.findViewHolderForAdapterPosition(5).itemView;
        long now = SystemClock.uptimeMillis();
        tools.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, animation.getX() + 5, animation.getY() + 5, 0));
        tools.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, animation.getX() + 5, animation.getY() + 5, 0));
        editor.get().findViewById(R.id.editor_draft).performClick();
        editor.pause().stop().destroy();
        await(() -> new File(saved.thumbnail).isFile());
        assertEquals(saved.thumbnail, ProjectManager.getInstance().findEntity(saved.prj_url).thumbnail);
    }

    @Test
    public void draftThatDoesNotLoadOpensNothingAndSaysSo() throws Exception {
        // A listed draft whose project file the engine cannot read.
        ProjectEntity broken = ProjectFactory.createEntity(null, app.getFilesDir().getPath(), "");
        new File(broken.prj_url).createNewFile();
        ProjectManager.getInstance().insertProject(broken);

        StudioRouter.launchStudioActivity(host, false, null, null, 0, 0);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = studio.findViewById(R.id.studio_recyclerview);
        await(() -> positionOf(list, broken.prj_url) >= 0);
        com.taltalia.myeditor.util2.ClickUtils.isFastDoubleClick(1, -1);
        list.findViewHolderForAdapterPosition(positionOf(list, broken.prj_url)).itemView.findViewById(R.id.draft_item_layout).performClick();
        await(() -> {
            // The toast goes up a moment after it is asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowToast.getLatestToast() != null;
        });

        assertEquals(studio.getString(R.string.xiaoying_str_ve_project_load_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(studio).getNextStartedActivity());
    }

    @Test
    public void savedDraftIsDeletedFromTheMultiSelectPage() throws Exception {
        ProjectEntity saved = saveDraftFromTheEditor();

        MultiDraftEditActivity page = Robolectric.buildActivity(MultiDraftEditActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.studio_recyclerview);
        await(() -> grid.getAdapter().getItemCount() >= 1);
        page.findViewById(R.id.ll_editor_check_all).performClick();
        page.findViewById(R.id.tv_editor_multi_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(page::isFinishing);

        assertEquals(null, ProjectManager.getInstance().findEntity(saved.prj_url));
        assertFalse(new File(saved.prj_url).exists());
    }

    @Test
    public void listedDraftSavedAgainKeepsItsNameTitleExportCoverAndTemplateData() throws Exception {
        ProjectEntity row = ProjectFactory.createEntity(null, app.getFilesDir().getPath(), "");
        new File(row.prj_url).createNewFile();
        row.title = "Trip";
        row.exportCoverUrl = "/covers/trip.jpg";
        row.entrance = "template";
        row.todoCode = 7;
        row.videoTemplateInfo = "{\"ttid\":\"1\"}";
        row.activityData = "{\"id\":\"2\"}";
        ProjectManager.getInstance().insertProject(row);

        // The project list the editor keeps, saved back as its saveCurrent does.
        ProjectManagerBase.saveToDb(ProjectManagerBase.listProjects().get(0));

        ProjectEntity kept = ProjectManager.getInstance().findEntity(row.prj_url);
        assertEquals(row.prj_name, kept.prj_name);
        assertEquals("Trip", kept.title);
        assertEquals("/covers/trip.jpg", kept.exportCoverUrl);
        assertEquals("template", kept.entrance);
        assertEquals(7, kept.todoCode);
        assertEquals(row.videoTemplateInfo, kept.videoTemplateInfo);
        assertEquals(row.activityData, kept.activityData);
    }

    /** The row of the draft at prjUrl (an earlier test's editor may still save its draft in the background). */
    public static int positionOf(RecyclerView list, String prjUrl) {
        if (list.getAdapter() == null) {
            return -1;
        }
        List<ProjectEntity> rows = ((DraftListAdapter) list.getAdapter()).getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (prjUrl.equals(rows.get(i).prj_url)) {
                return i;
            }
        }
        return -1;
    }
}
