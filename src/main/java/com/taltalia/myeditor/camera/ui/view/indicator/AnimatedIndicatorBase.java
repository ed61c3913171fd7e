package com.taltalia.myeditor.camera.ui.view.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of an animated indicator drawn on a {@link View}.
 */
public abstract class AnimatedIndicatorBase {
    /**
     * A weak reference keeps the indicator from holding the view alive; every view access
     * tolerates null.
     */
    private WeakReference<View> viewRef;
    private List<Animator> animators;
    protected volatile boolean started = false;

    /**
     * The action to dispatch to animators.
     */
    public enum AnimationAction {
        START,
        END,
        CANCEL
    }

    /**
     * Does nothing before initAnimators(). START only starts idle animators, and only while
     * started. END and CANCEL only touch running ones.
     */
    public void dispatchAction(AnimationAction action) {
        if (animators == null) return;
        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            boolean running = animator.isRunning();
            switch (action) {
                case START:
                    if (!running && started) animator.start();
                    break;
                case END:
                    if (running) animator.end();
                    break;
                case CANCEL:
                    if (running) animator.cancel();
                    break;
            }
        }
    }


    /**
     * Initialize the animators to display the feedback.
     *
     * @return The animators.
     * @see #start
     */
    public abstract List<Animator> createAnimators();

    /**
     * Creates the list once; later calls keep it. createAnimators() reads started at the moment of
     * this call.
     */
    public void initAnimators() {
        if (animators == null) {
            animators = createAnimators();
        }
    }

    /**
     * Start the indicator.
     */
    public void start() {
        // Repeated calls are ignored until stop().
        if (!started) {
            started = true;
            dispatchAction(AnimationAction.START);
            postInvalidate();
        }
    }

    /**
     * Stop the indicator.
     */
    public void stop() {
        if (started) {
            started = false;
            // Ends animators instead of cancelling them, so each jumps to its end value before the
            // redraw.
            dispatchAction(AnimationAction.END);
            postInvalidate();
        }
    }

    /**
     * Get the current {@link View}.
     *
     * @return The current {@link View}.
     */
    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Called each time the animator runs to display the animation.
     *
     * @param canvas The canvas on which the indicator will be drawn.
     * @param paint  The paint used to draw.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Get the height of the view used by the indicator to draw.
     *
     * @return The height of the view.
     * @see View#getHeight()
     */
    public int getHeight() {
        return getView() != null ? getView().getHeight() : 0;
    }

    /**
     * Get the width of the view used by the indicator to draw.
     *
     * @return The width of the view.
     * @see View#getWidth()
     */
    public int getWidth() {
        return getView() != null ? getView().getWidth() : 0;
    }

    /**
     * Set the view to draw the indicator.
     *
     * @param view The view.
     */
    public void setView(View view) {
        viewRef = new WeakReference<View>(view);
    }


    /**
     * Force the view to call draw().
     *
     * @see View#postInvalidate()
     */
    public void postInvalidate() {
        if (getView() != null) getView().postInvalidate();
    }
}
