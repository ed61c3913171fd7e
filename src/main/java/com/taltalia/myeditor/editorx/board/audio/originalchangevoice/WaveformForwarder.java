/*
 * Passes each chunk from WaveExtractor's wave callback to the owning ChangeVoiceView's
 * updateWaveform, holding no state but that view.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.mobile.engine.util.WaveExtractor;

class WaveformForwarder implements WaveExtractor.WaveCallback {
    private final ChangeVoiceView owner;

    public WaveformForwarder(ChangeVoiceView owner) {
        this.owner = owner;
    }

    @Override
    public void onWaveReady(int append, Float[] samples) {
        owner.updateWaveform(append, samples);
    }
}
