/*
 * Starts the listener-based export once an engine workspace exists. onWorkSpaceCreated loads the
 * project data at projectUrl and hands the engine project to an ExportProjectLoadListener, which
 * later reads handler and activity from this object. Workspace load results are ignored.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

import android.os.Handler;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;

final class ExportWorkSpaceCallback implements WorkSpaceCallback {
    Handler handler;
    FragmentActivity activity;
    String projectUrl;

    @Override
    public void onWorkSpaceCreated(EngineProject engineProject) {
        ProjectManager.getInstance()
                .loadProjectData(projectUrl, new ExportProjectLoadListener(this, engineProject));
    }

    @Override
    public void onProjectLoaded(StoryboardResult errorResult) {

    }
}
