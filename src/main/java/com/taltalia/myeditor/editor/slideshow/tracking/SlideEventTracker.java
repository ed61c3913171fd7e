package com.taltalia.myeditor.editor.slideshow.tracking;

/**
 * The template-detail screen's name for the funny-template events (tracker.SlideEventTracker).
 */
public final class SlideEventTracker extends com.taltalia.myeditor.editor.slideshow.tracker.SlideEventTracker {
    private SlideEventTracker() {
    }
}
