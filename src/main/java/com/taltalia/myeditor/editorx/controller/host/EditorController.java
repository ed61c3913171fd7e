/*
 * Abstract editor controller that observes by level and is told when a project has loaded and when
 * playback starts or stops.
 */
package com.taltalia.myeditor.editorx.controller.host;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.controller.observer.LevelObserver;

public abstract class EditorController extends LevelObserver {
    public EditorController(){
        // A controller built without a level gets level 0.
        super(0);
    }
    public EditorController(int lvl){
        super(lvl);
    }
    public abstract void onProjectLoaded(EngineProject project);
    public abstract void onPlayingChanged(boolean playing);
}
