/*
 * Holds the arguments of a startExport call for a project given by URL. Once the engine workspace
 * is created, it starts the export with that engine project and shows progress through
 * WaitDialogCallback. The storyboard-loaded callback does nothing.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ProjectLoadCallback implements WorkSpaceCallback {

    final ExportDialogHandler owner;
    final FragmentActivity activity;
    final ProjectManagerBase projectManager;
    final DataItemProject project;
    /**
     * The apiFrom value from startExport, passed to exportToFile unchanged.
     */
    final int exportType;
    final String hint;

    ProjectLoadCallback(ExportDialogHandler owner, FragmentActivity activity, ProjectManagerBase projectManager, DataItemProject project, int exportType, String hint){
        this.owner = owner;
        this.activity = activity;
        this.projectManager = projectManager;
        this.project = project;
        this.exportType = exportType;
        this.hint = hint;
    }

    @Override
    public void onWorkSpaceCreated(EngineProject engineProject) {
        owner.presenter.exportToFile(activity, projectManager, project, engineProject, exportType, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitDialogCallback(this));
    }

    @Override
    public void onProjectLoaded(StoryboardResult storyboardResult) {

    }
}
