/*
 * Runs clip operations against a project that ProjectManager creates under Robolectric. setUp
 * gives AppContext the application before each test. createProject then waits for the workspace
 * callback by pumping the main looper. Each test inserts clips built by clip() straight into the
 * storyboard, reloads the timeline model, and applies an operation through setOperation. It then
 * reads the engine clip properties back to see which clip changed.
 */
package com.taltalia.myeditor.sdk.clipedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Clip edit through the editing SDK layer: a clip operation handed to the project turns the
 * chosen clip of its storyboard; one aimed past the last clip changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipEditJobTest {

    @Before
    public void setUp() {
        // Runs before every test, so the application context is in place before any project is
        // created.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the workspace handed to onWorkSpaceCreated. Either callback opens the latch, so a
     * run where only onProjectLoaded fires passes the count check but fails the assertNotNull
     * below.
     */
    private EngineProject createProject() throws Exception {
        final AtomicReference<EngineProject> created = new AtomicReference<>();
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
            // Each pass runs the queued main-looper tasks, then waits at most 10 ms on the latch.
            // The loop ends when the count reaches zero or after 20000 ms.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        // Fails if the 20 s limit ran out before either callback arrived.
        assertTrue(latch.getCount() == 0);
        assertNotNull(created.get());
        return created.get();
    }

    /**
     * Builds an engine clip with a null source and a range from 0 to length; for example,
     * clip(3000) spans 0 to 3000.
     */
    private static QClip clip(int length) {
        QClip clip = new QClip();
        clip.init(EngineContext.getEngine(), null);
        clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, length));
        return clip;
    }

    @Test
    public void rotateOperationTurnsTheChosenClipOnly() throws Exception {
        EngineProject project = createProject();
        QStoryboard storyboard = project.getStoryboard();
        storyboard.insertClip(clip(3000), 0);
        storyboard.insertClip(clip(2000), 1);
        // The clips went into the storyboard directly, so the timeline model is reloaded before
        // any operation refers to them by index.
        project.getTimelineModel().reload();

        // Index 1 is the 2000 ms clip. The reads of property 12315 show that only this clip now
        // holds 90 and that clip 0 has no value.
        project.setOperation(new ClipRotationOp(1, 90, 0));
        assertEquals(90, storyboard.getClip(1).getProperty(12315));
        assertNull(storyboard.getClip(0).getProperty(12315));

        // Past the last clip: nothing is turned.
        project.setOperation(new ClipRotationOp(2, 180, 0));
        // Index 2 is one past the last of the two clips, so both clips must keep the values they
        // had before.
        assertEquals(90, storyboard.getClip(1).getProperty(12315));
        assertNull(storyboard.getClip(0).getProperty(12315));
    }

    /** Muting a clip switches its audio off (the engine property is audio-enabled). */
    @Test
    public void muteOperationSwitchesTheClipAudioOff() throws Exception {
        EngineProject project = createProject();
        QStoryboard storyboard = project.getStoryboard();
        storyboard.insertClip(clip(3000), 0);
        project.getTimelineModel().reload();

        // Muting clip 0 is checked in two ways: on the raw engine property, and on a clip model
        // rebuilt from the storyboard, so both readings have to agree.
        project.setOperation(new MuteClip(0, true, false, true));
        assertEquals(Boolean.FALSE, storyboard.getClip(0).getProperty(com.taltalia.mobile.engine.util.ClipUtils.PROP_AUDIO_ENABLED));
        // the clip model read back from the storyboard counts the clip as muted
        assertTrue(com.taltalia.mobile.engine.util.clip.ClipModelFactory.createClipModel(storyboard, storyboard.getClip(0), 0).isMute());
    }
}
