/*
 * Receives the outcome of the save chain on the main thread and forwards it to an optional
 * SaveCallback. A successful emission is cast to Boolean and passed on, while any error is
 * reported as false.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
public final class SaveResultObserver implements SingleObserver {
    /**
     * May be null, in which case every outcome is dropped.
     */
    final WaveformRepository.Companion.SaveCallback callback;

    SaveResultObserver(WaveformRepository.Companion.SaveCallback callback) {
        this.callback = callback;
    }

    public void handleSaveResult(boolean result) {
        WaveformRepository.Companion.SaveCallback target = this.callback;
        if (target != null) {
            target.onSaveResult(result);
        }

    }

    @Override
    public void onError(Throwable e) {
        WaveformRepository.Companion.SaveCallback target = this.callback;
        if (target != null) {
            target.onSaveResult(false);
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object result) {
        this.handleSaveResult((Boolean) result);
    }
}
