/*
 * Each test runs against the real project database, which setUp empties and then fills with two
 * draft rows, each pointing at an empty project file. openWithDrafts builds the multi-select page,
 * runs the main looper until both rows are listed, then presses select-all and delete, which
 * leaves a confirmation dialog up. The delete tests answer that dialog and check the rows, the
 * files and whether the page is finishing. The other two tests use DraftManager directly: one
 * copies a draft and deletes its source, and one checks the title count after a row is added that
 * the manager has not read yet.
 */
package com.taltalia.myeditor.editor.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.draft.DraftManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Drafts multi-select delete: select all, delete, confirm -> the drafts' rows and project files
 * are gone and the page closes; without the confirmation nothing is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiDraftDeleteTest {

    /**
     * The Robolectric application; its files dir holds every project file and thumbnail path these
     * tests create.
     */
    private Application app;
    /**
     * Project files of the two drafts setUp creates; the delete tests check whether they still
     * exist afterwards.
     */
    private File prjA;
    private File prjB;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppContext is set before the first ProjectManager call just below, since the project
        // database opens with the app context.
        AppContext.init(app);
        // The project database outlives a test in this process: start from an empty one.
        for (ProjectEntity old : ProjectManager.getInstance().getAllProjects()) {
            ProjectManager.getInstance().delete(old._id);
        }
        // Two drafts, so select-all picks more than one row and the list wait in openWithDrafts
        // has a known target of 2.
        prjA = newDraft("a");
        prjB = newDraft("b");
    }

    /**
     * Creates an empty file draft_<name>.prj in the files dir and inserts a row pointing at it.
     * The thumbnail path is only stored, and no png is written. For example, name "a" gives
     * draft_a.prj and thumb_a.png. The file is returned so tests can check whether a delete
     * removed it.
     */
    private File newDraft(String name) throws Exception {
        File prj = new File(app.getFilesDir(), "draft_" + name + ".prj");
        prj.createNewFile();
        ProjectEntity entity = new ProjectEntity();
        entity.prj_url = prj.getAbsolutePath();
        entity.prj_name = name;
        entity.thumbnail = new File(app.getFilesDir(), "thumb_" + name + ".png").getAbsolutePath();
        ProjectManager.getInstance().insertProject(entity);
        return prj;
    }

    private MultiDraftEditActivity openWithDrafts() throws Exception {
        // setup() takes the page through create, start and resume, which starts the draft read.
        MultiDraftEditActivity page = Robolectric.buildActivity(MultiDraftEditActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.studio_recyclerview);
        // The drafts are read on a worker thread and posted to the main thread.
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end; ) {
            // Sleeping gives the worker thread time to read, and idling the main looper runs what
            // it posted. The loop stops at two rows or after 20 s, whichever comes first.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // If the deadline passed first, the test fails here rather than later at the dialog.
        assertEquals(2, list.getAdapter().getItemCount());
        // Select-all has to come before delete, so delete acts on both rows and brings up the
        // confirmation dialog the tests answer.
        page.findViewById(R.id.ll_editor_check_all).performClick();
        page.findViewById(R.id.tv_editor_multi_del).performClick();
        return page;
    }

    @Test
    public void confirmedDeleteRemovesSelectedDrafts() throws Exception {
        MultiDraftEditActivity page = openWithDrafts();
        // The latest alert dialog is the confirmation raised by the delete click in
        // openWithDrafts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the confirm click posted before the database, the files and the finishing
        // state are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(ProjectManager.getInstance().getAllProjects().isEmpty());
        assertFalse(prjA.exists());
        assertFalse(prjB.exists());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsDrafts() throws Exception {
        MultiDraftEditActivity page = openWithDrafts();
        // The negative button is the cancel case: the same dialog, answered the other way.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Both rows stay in the database, and the page does not close.
        assertEquals(2, ProjectManager.getInstance().getAllProjects().size());
        assertTrue(prjA.exists());
        assertFalse(page.isFinishing());
    }

    /** A copied draft keeps its thumbnail when the draft it was copied from is deleted. */
    @Test
    public void deletingTheSourceKeepsTheCopysThumbnail() throws Exception {
        // The same thumbnail path that newDraft gave draft "a", but here the png is actually
        // created, so the copy has a real file to keep.
        File thumb = new File(app.getFilesDir(), "thumb_a.png");
        thumb.createNewFile();
        // Takes the first draft the manager lists and points its prjThumbnail at the real file
        // before copying it.
        ProjectEntity source = DraftManager.getInstance().loadProjectList(null, 0).get(0);
        source.prjThumbnail = thumb.getAbsolutePath();
        ProjectEntity copy = DraftManager.getInstance().copyDraft(source);
        // The source is removed by its row id after the copy exists; the copy's thumbnail path
        // must still name a file.
        DraftManager.getInstance().remove(source._id);

        assertTrue(new File(copy.prjThumbnail).isFile());
    }

    @Test
    public void titleCountsTheListedDrafts() throws Exception {
        // The draft manager last read two drafts; a third is saved before the page opens.
        DraftManager.getInstance().loadProjectList(null, 0);
        // Inserted straight into the project database, not through the draft manager.
        newDraft("c");
        MultiDraftEditActivity page = Robolectric.buildActivity(MultiDraftEditActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.studio_recyclerview);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end; ) {
            // The same polling as openWithDrafts, but waiting for three rows.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = page.findViewById(R.id.tv_title);
        // The title is the studio label, a space and the row count; with three drafts it reads
        // "<label> 3".
        assertEquals(page.getString(R.string.xiaoying_str_studio_label) + " 3", title.getText().toString());
    }
}
