package com.taltalia.myeditor.explorer.mediainfo.waveform;

import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import io.rxcore.b.b_2;
import io.rxcore.z;

public final class WaveInfoObserver implements z {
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

    /**
     * An error is reported as a blank DBWaveInfo, so the callback receives an object instead of
     * nothing.
     */
    @Override
    public void onError(Throwable e) {
        WaveformRepository.Companion.WaveInfoCallback target = this.callback;
        if (target != null) {
            target.onWaveInfoLoaded(new DBWaveInfo());
        }

    }

    @Override
    public void onSubscribe(b_2 d) {
    }

    @Override
    public void onSuccess(Object result) {
        this.handleWaveInfo((DBWaveInfo) result);
    }
}
