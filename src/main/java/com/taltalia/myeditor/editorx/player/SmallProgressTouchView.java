/*
 * Turns a finger's horizontal position on this invisible view into a time between 0 and the total
 * length, and passes it to the TouchCallback on down, move, and up or cancel. Touches are consumed
 * only when a listener is set and the total is positive; otherwise the base View handles them.
 */
package com.taltalia.myeditor.editorx.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Invisible touch area over the small progress bar: a finger's x position is turned into a time
 * of the total length and reported on down, move and up.
 */
public class SmallProgressTouchView extends View {
    private int totalProgress;
    private TouchCallback listener;

    public interface TouchCallback {
        void onTouchDown(int time);

        void onTouchMove(int time);

        void onTouchUp(int time);
    }

    public SmallProgressTouchView(Context context) {
        this(context, null);
    }

    public SmallProgressTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = Math.max(0, totalProgress);
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    private int timeAt(float x) {
        if (getWidth() <= 0) {
            return 0;
        }
        // The clamp keeps drags past either edge at 0 or the total. For example, with a width of
        // 200 and a total of 10000, x=50 gives 0.25 and so 2500, while x=-10 gives 0.
        float fraction = Math.max(0f, Math.min(1f, x / getWidth()));
        return (int) (fraction * totalProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || totalProgress <= 0) {
            return super.onTouchEvent(event);
        }
        int time = timeAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(time);
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(time);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is reported as an up, so the listener always sees the end of a drag.
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp(time);
                return true;
            // Other actions are still consumed, so the gesture stays with this view.
            default:
                return true;
        }
    }
}
