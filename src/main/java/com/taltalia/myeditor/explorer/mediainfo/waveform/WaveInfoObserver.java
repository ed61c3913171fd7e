/*
 * Delivers the result of the wave-info query chain to an optional WaveInfoCallback on the main
 * thread, passing the loaded DBWaveInfo on success.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
public final class WaveInfoObserver implements SingleObserver {
    final WaveformRepository.Companion.WaveInfoCallback callback;

    WaveInfoObserver(WaveformRepository.Companion.WaveInfoCallback callback) {
        this.callback = callback;
    }

    public void handleWaveInfo(DBWaveInfo dbWaveInfo) {
        WaveformRepository.Companion.WaveInfoCallback target = this.callback;
        if (target != null) {
            target.onWaveInfoLoaded(dbWaveInfo);
        }

    }

    @Override
    public void onError(Throwable e) {
        WaveformRepository.Companion.WaveInfoCallback target = this.callback;
        if (target != null) {
            // Errors reach the callback as an empty DBWaveInfo rather than null. This includes the
            // error RxJava 2 raises when the query maps an unknown path to null.
            target.onWaveInfoLoaded(new DBWaveInfo());
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object result) {
        this.handleWaveInfo((DBWaveInfo) result);
    }
}
