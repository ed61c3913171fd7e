/*
 * Both animations run on the view's property animator for duration milliseconds, which defaults to
 * 200.
 */
package com.taltalia.myeditor.toast;

import android.view.View;

/**
 * Enter and leave animation of a tip: a fade (and, for SLIDE, a short slide up).
 */
public class ToastAnimation {

    private final boolean slide;
    private long duration = 200L;

    ToastAnimation(boolean slide) {
        this.slide = slide;
    }

    public ToastAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public void animateIn(View view) {
        view.setAlpha(0f);
        if (slide) {
            // The view starts 8 dp below its place (density × 8 pixels, so 24 px at density 3),
            // and the animation below moves it back to 0.
            view.setTranslationY(view.getResources().getDisplayMetrics().density * 8);
        }
        view.animate().alpha(1f).translationY(0f).setDuration(duration).start();
    }

    /**
     * Only fades out: the view keeps its position.
     */
    public void animateOut(View view) {
        view.animate().alpha(0f).setDuration(duration).start();
    }
}
