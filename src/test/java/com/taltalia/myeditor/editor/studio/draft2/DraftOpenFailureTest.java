/*
 * Observes the view model's editor-intent LiveData, asks it to load a draft row whose project path
 * does not exist, and runs the main looper until the observer fires. The only result checked is
 * that value: it must arrive, and it must be null.
 */
package com.taltalia.myeditor.editor.studio.draft2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opening a draft from the user-center drafts list: a draft whose project file is gone opens
 * nothing and is reported as a failed load (null editor intent, the page shows "load failed").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DraftOpenFailureTest {

    @Test
    public void missingProjectFileReportsFailure() throws Exception {
        DraftViewModel viewModel = new DraftViewModel();
        // Separates "the observer fired with null" from "the observer never fired", which a null
        // value alone could not show.
        final AtomicBoolean reported = new AtomicBoolean(false);
        // Starts non-null, so the null assertion passes only if the observer actually delivered
        // null.
        final EditorIntentInfo2[] received = {new EditorIntentInfo2()};
        // observeForever needs no lifecycle owner and stays registered for the rest of the test.
        viewModel.getEditorIntent().observeForever(new Observer<EditorIntentInfo2>() {
            @Override
            public void onChanged(EditorIntentInfo2 info) {
                received[0] = info;
                reported.set(true);
            }
        });
        ProjectEntity draft = new ProjectEntity();
        draft._id = 7;
        // A path under /nonexistent, so no project file exists there to load.
        draft.prj_url = "/nonexistent/drafts/Project_7/Project_7.prj";

        viewModel.loadProject(draft);
        long deadline = System.currentTimeMillis() + 20000;
        while (!reported.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Polls every 20 ms for up to 20 s, running whatever the view model posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(reported.get());
        assertNull(received[0]);
    }
}
