/*
 * Exercises the project engine wrapper under Robolectric after setUp initialises AppContext.
 * createProject asks ProjectManager for a new project and pumps the main looper until a callback
 * counts its latch down, then returns the EngineProject from onWorkSpaceCreated. clip builds an
 * engine clip with a given range length. The tests insert clips on the project's storyboard and
 * reload the timeline model, then read back clip counts, cut times and indexes. They also roll
 * back a tagged edit. The last test checks that saveStoryboard returns on its own thread when the
 * engine reports a stopped session from inside the save call.
 */
package com.taltalia.mobile.engine.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Project engine wrapper job: a new project is created through ProjectManager (ProjectLoader,
 * ProjectStoryboardUtil, ProjectWorkSpace) on the engine stand-in; clips put on its storyboard are
 * read back through the timeline and the player, and a tagged edit can be taken back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectWorkSpaceJobTest {

    @Before
    public void setUp() {
        // What the application does at start: the engine then opens its session on first use.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private EngineProject createProject() throws Exception {
        // AtomicReference carries the work space from the callback thread to the test thread.
        final AtomicReference<EngineProject> created = new AtomicReference<>();
        // The count is 1, so either callback releases the latch. If onProjectLoaded arrives first,
        // created may still be null, and the assertNotNull below reports that.
        final CountDownLatch latch = new CountDownLatch(1);
        ProjectManager.getInstance().createProject(new WorkSpaceCallback() {
            @Override
            public void onProjectLoaded(StoryboardResult result) {
                latch.countDown();
            }

            @Override
            public void onWorkSpaceCreated(EngineProject workspace) {
                created.set(workspace);
                latch.countDown();
            }
        });
        // The callbacks arrive on the main thread: run its looper until they have.
        for (long end = System.currentTimeMillis() + 20000; latch.getCount() > 0 && System.currentTimeMillis() < end; ) {
            // Each pass idles the main looper and then waits up to 10 ms on the latch; the 20
            // second bound keeps a lost callback from hanging the test.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        // Fails if the loop ended on the 20 second bound rather than on the latch.
        assertTrue(latch.getCount() == 0);
        assertNotNull("a new project opens a work space", created.get());
        return created.get();
    }

    private static QClip clip(int length) {
        QClip clip = new QClip();
        // The clip is initialised with the shared engine before its range is set; the duration
        // checks below treat the given length as the clip's duration.
        clip.init(EngineContext.getEngine(), null);
        clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, length));
        return clip;
    }

    @Test
    public void newProjectKeepsTheClipsPutOnItsStoryboard() throws Exception {
        EngineProject project = createProject();
        // A new project starts with an empty clip list.
        assertEquals(0, project.getTimelineModel().getClipList().size());

        QStoryboard storyboard = project.getStoryboard();
        // Clips go in at index 0 and then 1, so the 3000 clip comes first and the 2000 clip
        // second.
        storyboard.insertClip(clip(3000), 0);
        storyboard.insertClip(clip(2000), 1);
        // The clip list is read only after reload, so it reflects the clips inserted directly on
        // the storyboard.
        project.getTimelineModel().reload();

        List<ClipModelV2> clips = project.getTimelineModel().getClipList();
        assertEquals(2, clips.size());
        // 3000 + 2000 gives the total duration of 5000.
        assertEquals(5000, storyboard.getDuration());
        // The second clip starts where the first ends, and time 4000 falls in it.
        assertEquals(3000, project.getTimelineModel().getCutTimeByIndex(1));
        assertEquals(1, project.getTimelineModel().getClipIndexAt(4000));
    }

    @Test
    public void rollingBackATagPutsTheStoryboardBack() throws Exception {
        EngineProject project = createProject();
        QStoryboard storyboard = project.getStoryboard();
        storyboard.insertClip(clip(1000), 0);
        project.getTimelineModel().reload();

        // The trim tag is opened after the first clip and its reload, so rolling back to it keeps
        // the 1000 clip and drops the 4000 clip inserted afterwards.
        project.getEngineHandle().openTag("trim");
        storyboard.insertClip(clip(4000), 1);
        project.getTimelineModel().reload();
        assertEquals(2, project.getTimelineModel().getClipList().size());

        // The timeline model is not reloaded after the rollback, so its one-clip check requires
        // rollbackToTag to bring the model back as well as the storyboard.
        project.getEngineHandle().rollbackToTag("trim");
        assertEquals(1, storyboard.getClipCount());
        assertEquals(1000, storyboard.getDuration());
        assertEquals(1, project.getTimelineModel().getClipList().size());
    }

    @Test
    public void saveEndsWhenTheEngineStopsBeforeTheCallerWaits() throws Exception {
        // The overridden saveProject reports STATUS_STOPPED to the listener before returning 0, so
        // the stop arrives before saveStoryboard can begin waiting for it.
        final QStoryboard storyboard = new QStoryboard() {
            @Override
            public int saveProject(String path, IQSessionStateListener listener) {
                listener.onSessionStatus(new QSessionState(QSessionState.STATUS_STOPPED, 0, 0, 0));
                return 0;
            }
        };
        storyboard.init(EngineContext.getEngine(), null);
        storyboard.insertClip(clip(1000), 0);
        final ProjectEntity prj = new ProjectEntity();
        // The path lies under the app files directory, but the overridden saveProject never writes
        // to it.
        prj.prj_url = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "early/p.prj").getPath();
        // The save runs on a daemon thread, so if it blocked forever it would not keep the test
        // JVM alive.
        Thread saver = new Thread(() -> ProjectStoryboardUtil.saveStoryboard(prj, storyboard, false));
        saver.setDaemon(true);
        saver.start();
        // join waits at most five seconds; a thread still alive after that means the save never
        // returned.
        saver.join(5000);
        assertFalse("the save returns", saver.isAlive());
    }
}
