/*
 * Holds a slideshow session loaded from a project entity's file. open sets the path modifier as
 * engine property 28 and loads the file synchronously through SlideShowStorage.loadProject. On
 * success it wraps the session in a new instance and passes that to onLoadSuccess; otherwise
 * onLoadFailed gets the SlideShowResult. The callback therefore runs on the calling thread before
 * open returns, and the private constructor leaves open as the only way to get an instance.
 */
package com.taltalia.mobile.engine.project.slideshow;

import java.io.File;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import xiaoying.engine.base.IQFilePathModifier;
import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideShowProject {

    public QSlideShowSession session;

    private ProjectEntity entity;
    private String projectDir;

    private boolean loaded;


    private SlideShowProject(ProjectEntity entity) {
        super();
        this.entity = entity;
        File file = new File(this.entity.prj_url);
        // File.getParent returns null when prj_url has no parent directory, as with a bare file
        // name.
        projectDir = file.getParent();
    }


    /**
     * 加载 SlideShowSession 信息
     *
     * @param callback 加载完成后的回调
     */
    public static void open(final ProjectEntity entity, final IQFilePathModifier modifier, final SlideShowCallback callback) {

        // The property is set on the shared engine before loading, so the load sees the modifier;
        // nothing here resets it afterwards.
        EngineContext.getEngine().setProperty(28, modifier);
        SlideShowResult result = SlideShowStorage.loadProject(EngineContext.getEngine(), entity.prj_url);
        if (result.success()) {
            SlideShowProject slideShowProject = new SlideShowProject(entity);
            slideShowProject.setSession(result.session);
            callback.onLoadSuccess(slideShowProject);
        } else {
            callback.onLoadFailed(result);
        }
    }


    private void setSession(QSlideShowSession session) {
        this.loaded = true;
        this.session = session;
    }


}
