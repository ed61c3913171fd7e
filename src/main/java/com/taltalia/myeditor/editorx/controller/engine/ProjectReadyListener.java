package com.taltalia.myeditor.editorx.controller.engine;

import com.taltalia.myeditor.editorx.controller.host.EditorController;

/**
 * An EditorController that only cares about the project being loaded: attach it to the
 * EngineController and onProjectLoaded runs once the project is ready (at once when it already
 * is). The level orders it among the other observers. Playback changes are ignored.
 */
public abstract class ProjectReadyListener extends EditorController {

    public ProjectReadyListener(int level) {
        super(level);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }
}
