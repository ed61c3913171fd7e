/*
 * Audio waveform data: a readiness flag, spectrum samples, total length and sample interval.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class Waveform {
    public boolean ready;
    public Float[] spectrum;
    public long length;
    public long sampleInterval;
}
