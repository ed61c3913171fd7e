/*
 * A view model that passes every PlaybackState call straight to one delegate and keeps no playback
 * state of its own. The delegate is either supplied by the caller or, with the no-argument
 * constructor, a new PlaybackStateViewModel. Calling destroy forwards to the delegate.
 */
package com.taltalia.myeditor.editorx;

import com.jaldeno.support.architecture.mvvm1.DisposableViewModel;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.playback.PlaybackState;
import com.taltalia.myeditor.editorx.playback.PlaybackStateViewModel;

import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EditViewModel extends DisposableViewModel implements PlaybackState {
    private final PlaybackState editUseCase;

    /**
     * Passes null together with mask 1, so the three-argument constructor swaps in a default
     * PlaybackStateViewModel and the null never reaches the null check.
     */
    public EditViewModel() {
        this((PlaybackState) null, 1, (DefaultConstructorMarker) null);
    }

    public EditViewModel(PlaybackState editUseCase) {
        super();
        // A null delegate throws at once, so the forwarding methods never need a null check of
        // their own.
        Intrinsics.checkNotNullParameter(editUseCase, "editUseCase");
        this.editUseCase = editUseCase;
    }

    // Bit 0 of the mask selects the default use case.
    public EditViewModel(PlaybackState playbackState, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // With i = 1 the argument is ignored. With i = 0 the given value passes through and still
        // faces the null check in the one-argument constructor.
        this((i & 1) != 0 ? new PlaybackStateViewModel() : playbackState);
    }

    @Override
    public boolean isPlaying() {
        return editUseCase.isPlaying();
    }

    @Override
    public Observable<Boolean> getPlayStateObservable() {
        return editUseCase.getPlayStateObservable();
    }

    @Override
    public EngineProject getWorkSpace() {
        return editUseCase.getWorkSpace();
    }

    @Override
    public void destroy() {
        editUseCase.destroy();
    }

    @Override
    public void setPlaying(boolean playing) {
        editUseCase.setPlaying(playing);
    }

    @Override
    public void setPlayerIsPlay(boolean playing) {
        editUseCase.setPlayerIsPlay(playing);
    }

    @Override
    public void setWorkSpace(EngineProject engineProject) {
        editUseCase.setWorkSpace(engineProject);
    }
}
