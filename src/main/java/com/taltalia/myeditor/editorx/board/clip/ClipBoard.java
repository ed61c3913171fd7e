package com.taltalia.myeditor.editorx.board.clip;

import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;

import java.util.HashMap;

/**
 * The CLIP tab board. Its view is the clip tool panel (ClipBoard2), which is built from the
 * collaborators the board manager hands over and follows the board's project and lifecycle.
 */
public class ClipBoard extends BaseBoard2 {

    private final ClipBoard2 panel;

    public ClipBoard(HashMap<Class, Object> dependencies) {
        super(dependencies);
        panel = new ClipBoard2(context, boardManager, timelineBoard, fakeLayerApi, vipController, guideManager);
    }

    @Override
    public View getView() {
        return panel.getContentView();
    }

    @Override
    public void setProject(EngineProject project) {
        super.setProject(project);
        if (project != null) {
            panel.setProject(project);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        panel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        panel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return panel.onBackPressed();
    }
}
