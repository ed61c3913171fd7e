/*
 * Carries a progress report for a MusicTrack, with an event type fixed at construction. Progress,
 * duration and a target track are set later through setters. Only the type and the progress can be
 * read back.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

public class MusicProgressEvent {

    private MusicTrack track, targetTrack;
    private int duration;
    private int progress;
    private int eventType;

    public MusicProgressEvent(MusicTrack track, int type) {
        this.track = track;
        eventType = type;
    }

    public void setTargetTrack(MusicTrack mTrack) {
        targetTrack = mTrack;
    }

    public int getEventType() {
        return eventType;
    }

    public int getProgress() {
        return progress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
