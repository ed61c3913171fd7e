/*
 * Passes the result of a WaveExtractor run, unchanged, to setWaveform on the AudioTrimView that
 * started it.
 */
package com.taltalia.myeditor.editorx.board.audio.trim;

import com.taltalia.mobile.engine.util.WaveExtractor;

class SpectrumCallback implements WaveExtractor.WaveCallback {

    private final AudioTrimView trimView;

    public SpectrumCallback(AudioTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void onWaveReady(int result, Float[] waveform) {
        trimView.setWaveform(result, waveform);
    }
}
