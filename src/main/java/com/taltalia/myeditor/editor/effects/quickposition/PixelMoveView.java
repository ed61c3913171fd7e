/*
 * Makes a press-and-repeat button. Touching down shows the pressed state, sends an immediate press
 * of type 0 and schedules longPressRunnable after the system long-press timeout. From then on the
 * runnable sends type 1 presses and posts itself again every 50 ms. Lifting the finger, a cancel,
 * or an outside event clears the pressed state and removes the pending runnable, which ends the
 * repeat chain.
 */
package com.taltalia.myeditor.editor.effects.quickposition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class PixelMoveView extends RelativeLayout {

    public PixelMoveView(Context context) {
        this(context, null);
    }

    public PixelMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelMoveView(Context context, AttributeSet attrs, int fx) {
        super(context, attrs, fx);


        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_effect_subtitle_pixel_move, this, true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only down, up, cancel and outside are handled; other actions such as ACTION_MOVE change
        // nothing but are still consumed below.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (longClickListener != null) {
                    longClickListener.onPress(this, 0);
                }
                // With a long-press timeout T, a hold lasting T+120 ms produces one type 0 press
                // at 0, then type 1 presses at T, T+50 and T+100.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setPressed(false);
                // Removing the pending callback is the only thing that stops the self-reposting
                // runnable; without it the presses would keep repeating after release.
                removeCallbacks(longPressRunnable);
                break;
        }


        // Returning true for every event claims the gesture, so the up or cancel that stops the
        // repeat is delivered to this view.
        return true;

    }

    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (longClickListener != null) {
                longClickListener.onPress(PixelMoveView.this, 1);
            }
            // The runnable reschedules itself after each callback, which keeps the 50 ms interval
            // going until removeCallbacks runs.
            postDelayed(longPressRunnable, 50);
        }
    };

    private LongClickListener longClickListener;

    public void setLongClickListener(LongClickListener l) {
        this.longClickListener = l;
    }

    public interface LongClickListener {
        /**
         * @param pressType 0 单独点击，1 长按
         */
        void onPress(View view, int pressType);
    }

}
