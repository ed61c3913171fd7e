package com.taltalia.mobile.engine.model;

/**
 * A file's extracted waveform: its length in ms and the samples.
 */
public class WaveInfo {
    private final int length;
    private final Float[] spectrum;

    public WaveInfo(int length, Float[] spectrum) {
        this.length = length;
        this.spectrum = spectrum;
    }

    public int getLength() {
        return length;
    }

    public Float[] getSpectrum() {
        return spectrum;
    }
}
