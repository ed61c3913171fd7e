/*
 * Pairs a MusicTrack with an integer operation code; both are fixed when the object is built and
 * can only be read.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

public class MusicOperation {

    private MusicTrack track;
    private int operationType = 0;

    public MusicOperation(MusicTrack track, int operation) {
        operationType = operation;
        this.track = track;
    }

    public int getOperationType() {
        return operationType;
    }

    public MusicTrack getTrack() {
        return track;
    }
}
