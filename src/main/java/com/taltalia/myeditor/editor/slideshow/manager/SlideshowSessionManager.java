/*
 * Holds shared state for building a slideshow project on top of SlideProjectManager. startSession
 * names a new project from the current date, records the theme id, title and media folder, creates
 * the project and applies the theme. saveProject later passes those recorded values to
 * ProjectSaveService, so it reflects the most recent startSession. openProject reloads whichever
 * project SlideProjectManager reports as current.
 */
package com.taltalia.myeditor.editor.slideshow.manager;

import android.content.Context;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.slide.ProjectSaveService;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideshowSessionManager {

    private  static SlideshowSessionManager instance;

    private long themeId = 0;

    private SlideProjectManager projectManager;

    /**
     * Per-project media folder built by startSession. It stays empty, like themeId 0 and the empty
     * title, until startSession runs, and saveProject uses these defaults if it is called first.
     */
    private String mediaSavePath = "";

    private String projectTitle = "";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SlideshowSessionManager getInstance() {
        if (null == instance) {
            instance = new SlideshowSessionManager();
        }
        return instance;
    }

    private SlideshowSessionManager() {
        projectManager = SlideProjectManager.getInstance();
    }

    public void saveProject(Context context, boolean backup, ArrayList<TrimedClipItemDataModel> clips, VeMSize size) {
        ProjectSaveService.saveProject(context, backup, clips, mediaSavePath,  false, themeId,
                context.getString(R.string.xiaoying_str_ve_default_back_cover_text),
                context.getString(R.string.xiaoying_str_ve_default_prj_title_text), projectTitle, size);
    }

    public void startSession (ProjectTypeUtils type, long themeId, String projectTitle) {
        QSlideShowSession slideShowSession;
        String prjName = ProjectFactory.createProjectName(new Date());
        this.themeId = themeId;
        this.projectTitle = projectTitle;
        // Ends with a separator so file names can be appended directly to mediaSavePath.
        mediaSavePath  = CommonConfigure.getIns().getMediaSavePath() + prjName + File.separator;
        projectManager.currentIndex = -1;
        projectManager.createProject(type, prjName, projectTitle);
        slideShowSession = projectManager.getSlideShowSession();
        // The theme is applied only when the new project yields a session and a non-zero theme id
        // was given; otherwise SetTheme is not called.
        if (slideShowSession != null && themeId != 0) {
            slideShowSession.SetTheme(themeId);
        }
    }

    public String getMediaSavePath () {
        return mediaSavePath;
    }

    public void openProject(Context context) {
        if (projectManager == null) {
            return;
        }
        DataItemProject dataItemProject = projectManager.getCurrentProject();
        // With no current project nothing is loaded.
        if (dataItemProject != null) {
            String strPrjURL = dataItemProject.strPrjURL;
            projectManager.loadProject(context, strPrjURL, 3, true);
        }
    }
}
