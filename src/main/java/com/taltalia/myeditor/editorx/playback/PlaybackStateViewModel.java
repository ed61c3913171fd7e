/*
 * Keeps editor playback state inside a DisposableScope. Two play signals stay separate: setPlaying
 * only changes the field that isPlaying reads, and setPlayerIsPlay only emits on the subject, so
 * neither one updates the other. Because the BehaviorSubject starts at false, each new subscriber
 * to getPlayStateObservable first gets the latest value, which is false before any emission, and
 * then every later one.
 */
package com.taltalia.myeditor.editorx.playback;

import com.jaldeno.support.architecture.mvvm1.DisposableScope;
import com.taltalia.mobile.engine.project.EngineProject;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
public final class PlaybackStateViewModel extends DisposableScope implements PlaybackState
{
    private boolean playing;
    private EngineProject workSpace;
    private final BehaviorSubject<Boolean> playStateSubject;

    @Override
    public Observable<Boolean> getPlayStateObservable()
    {
        return this.getPlayStateSubject();
    }

    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    public EngineProject getWorkSpace() {
        return this.workSpace;
    }

    public BehaviorSubject<Boolean> getPlayStateSubject() {
        return this.playStateSubject;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void setPlayerIsPlay(boolean isPlay)
    {
        this.getPlayStateSubject().onNext(isPlay);
    }

    @Override
    public void setWorkSpace(EngineProject workSpace) {
        this.workSpace = workSpace;
    }

    public PlaybackStateViewModel() {
        BehaviorSubject<Boolean> subject = BehaviorSubject.createDefault(false);
        this.playStateSubject = subject;
    }
}
