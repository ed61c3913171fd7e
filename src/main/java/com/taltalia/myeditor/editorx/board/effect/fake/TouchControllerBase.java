package com.taltalia.myeditor.editorx.board.effect.fake;

import android.view.MotionEvent;

/**
 * A touch handle of the fake layer: which handle it is, what its drag does, and the listener that
 * receives the resulting transform steps.
 */
public abstract class TouchControllerBase {

    /** Transform steps of one gesture on a handle. */
    public interface Listener {
        void onTransformStart();

        void onTransformEnd();

        /**
         * The distance from the pivot went from oldDistance to newDistance; returns the distance
         * the next step is measured from. finished marks the last call of the gesture.
         */
        float scaleBy(float newDistance, float oldDistance, boolean finished);

        void rotateBy(float degrees, boolean finished);

        void dragBy(float x, float y, boolean finished);

        void onHandleClick(HandlePosition handle);
    }

    protected HandlePosition handle;
    protected TouchMode mode;
    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public HandlePosition getHandle() {
        return handle;
    }

    public TouchMode getMode() {
        return mode;
    }

    public abstract boolean onTouchEvent(MotionEvent evt);
}
