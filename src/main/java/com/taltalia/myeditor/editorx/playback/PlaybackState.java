/*
 * Shared playback state: a plain playing flag, an observable stream of the player's play state,
 * the current project, and teardown through Destroyable.
 */
package com.taltalia.myeditor.editorx.playback;

import com.jaldeno.support.architecture.mvvm1.Destroyable;
import com.taltalia.mobile.engine.project.EngineProject;

import io.reactivex.Observable;
public interface PlaybackState extends Destroyable {
    boolean isPlaying();
    Observable<Boolean> getPlayStateObservable();
    void setPlaying(boolean isPlay);
    void setPlayerIsPlay(boolean isPlay);
    void setWorkSpace(EngineProject project);
    EngineProject getWorkSpace();
}
