/*
 * Shows one short text label as a window overlay, rotated to match the device orientation, with
 * all state held in static fields shared by every caller. The show runnable adds the text view to
 * the window manager and schedules the hide runnable after mDuration milliseconds. The hide
 * runnable removes it again. setDegree resizes and repositions a visible label by removing it,
 * recomputing layout through update, and adding it back.
 */
package com.taltalia.myeditor.camera.control;

import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.WindowManager;

import com.taltalia.myeditor.ui.view.RotateTextView;

/**
 * Toast that can be shown in different orientations.
 */
public class RotateToast {

    private static WindowManager windowManager;

    private static String text = "";
    private static int mDuration = 2000;
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private static boolean scheduled;
    private static RotateTextView textView;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so both runnables run on that thread.
     */
    private static final Handler mHandler = new Handler();
    /**
     * hide and setDegree do nothing while this is false.
     */
    private static boolean attached = false;
    private static int degree;
    private static int verticalOffset;
    private static int reverseOffset;
    private static int padding;
    private static int edgeMargin;

    private static final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            attachView();
        }
    };

    private static final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            detachView();
        }
    };

    private static void attachView() {
        synchronized (RotateToast.class) {

            // The null-parent check stops a second addView of a view that is already in a window.
            if (windowManager != null && textView != null && layoutParams != null && textView.getParent() == null) {

                attached = true;
                windowManager.addView(textView, layoutParams);
            }

            // The hide is scheduled even when nothing was added in this call.
            mHandler.postDelayed(hideRunnable, mDuration);
        }
    }

    private static void detachView() {
        synchronized (RotateToast.class) {

            // windowManager is not null-checked here because a view with a parent got one through
            // attachView, which checks it.
            if (textView != null && textView.getParent() != null) {
                windowManager.removeView(textView);
                attached = false;
            }
        }
    }

    public static void hide() {
        if (attached) {
            // Dropping the delayed hide first replaces it with one immediate hide.
            mHandler.removeCallbacks(hideRunnable);
            mHandler.post(hideRunnable);
        }
    }

    public static void setDegree(final int deg) {
        if (!attached) {
            return;
        }

        // Re-attach the view so the new orientation and layout take effect.
        detachView();
        // Layout must change before addView so that it takes the new params.
        update(deg);
        attachView();
    }

    public static void update(final int deg) {
        degree = deg;
        if (textView == null || layoutParams == null) {
            return;
        }
        textView.setDegree(degree);
        TextPaint paint = textView.getPaint();
        // For example, with a font height of 30, a measured text width of 100 and padding 10, this
        // gives height 50 and width 120.
        int height = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent) + padding * 2;
        int width = ((int) paint.measureText(text)) + padding * 2;
        // Degrees other than 0, 90, 180 and 270 only rotate the view and keep the previous size
        // and position.
        switch (deg) {
            case 0:
                textView.setWidth(width);
                textView.setHeight(height);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.x = 0;
                layoutParams.y = verticalOffset + edgeMargin;
                break;
            case 90:
                // Width and height swap because the text is turned sideways, so the example above
                // becomes 50 wide and 120 tall.
                textView.setWidth(height);
                textView.setHeight(width);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                layoutParams.x = edgeMargin;
                layoutParams.y = 0;
                break;
            case 180:
                textView.setWidth(width);
                textView.setHeight(height);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.x = 0;
                // With BOTTOM gravity, y is measured up from the bottom edge.
                layoutParams.y = reverseOffset + edgeMargin;
                break;
            case 270:
                textView.setWidth(height);
                textView.setHeight(width);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                layoutParams.x = edgeMargin;
                layoutParams.y = 0;
                break;
        }
    }
}
