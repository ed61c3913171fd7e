/*
 * Tracks a two-finger pinch from raw MotionEvents and reports it through PinchListener as begin,
 * repeated scale and end callbacks. A second-pointer down copies the event as the reference; each
 * move refreshes the current copy through updateFromEvent, and getScaleFactor compares the
 * distance between pointers 0 and 1 in the two copies. The reference advances only when the
 * listener consumes a move, and pointer up or cancel recycles both copies.
 */
package com.taltalia.myeditor.camera.control;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 捏合手势检测器，仿照ScaleGestureDetector
 * 两指压力比率需大于0.67f时才更新上一事件
 */
public class PinchDetector {

    private static final float PRESSURE_THRESHOLD         = 0.67f;
    
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;
    private float currentSpan;
    private float previousSpan;
    private float scaleFactor;
    private float prevSpanX;
    private float prevSpanY;
    private float currSpanX;
    private float currSpanY;
    private Context mContext;
    private float currPressure;
    private float prevPressure;
    private boolean inProgress;
    private int focusX;
    private int focusY;
    private PinchListener listener;
    private int action;
    
    private int startX;
    private int startY;
    
    public PinchDetector(Context context, PinchListener listener) {
        mContext = context;
        this.listener = listener;
    }

    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
    }

    /**
     * Requires previousEvent to be set, as its spans and pressure are read without a null check;
     * marks cached span and scale stale with -1.
     */
    private void updateFromEvent(MotionEvent event) {
        
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        
        currentEvent = MotionEvent.obtain(event);
        currentSpan = -1;
        previousSpan = -1;
        scaleFactor = -1;
        prevSpanX = previousEvent.getX(1) - previousEvent.getX(0);
        prevSpanY = previousEvent.getY(1) - previousEvent.getY(0);
        
        // Without pointer index 1 the catch returns early, keeping span and pressure values from
        // the earlier call.
        try {
            currSpanX = event.getX(1) - event.getX(0);
            currSpanY = event.getY(1) - event.getY(0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        
        final float dspanX = Math.abs(currSpanX - prevSpanX);
        final float dspanY = Math.abs(currSpanY - prevSpanY);
        // Changes under one pixel on both axes count as jitter and snap to the reference: (100,
        // 40) moving to (100.6, 40.3) keeps (100, 40), giving scale 1.
        if (dspanX < 1 && dspanY < 1) {
            currSpanY = prevSpanY;
            currSpanX = prevSpanX;
        }
        currPressure = event.getPressure(0) + event.getPressure(1);
        prevPressure = previousEvent.getPressure(0) + previousEvent.getPressure(1);
    }

    /**
     * Below a 50-pixel reference span, zero included, the result is 1.0; otherwise the ratio is
     * clamped to 0.8 through 1.2, so 130 over 100 returns 1.2. It is cached until the next update,
     * and a clamped value never equals the -1 marker.
     */
    public float getScaleFactor() {
        if (scaleFactor == -1) {
            scaleFactor = getCurrentSpan() / getPreviousSpan();
            
            // 上一跨度过小时不缩放
            if (getPreviousSpan() < 50) {
                scaleFactor = 1.0f;
            }
            
            // 限制缩放比例范围
            if (scaleFactor > 1.2f) {
                scaleFactor = 1.2f;
            } else if (scaleFactor < 0.8f) {
                scaleFactor = 0.8f;
            }
        }
        
        return scaleFactor;
    }

    public float getCurrentSpan() {
        if (currentSpan == -1) {
            float spanX = currSpanX;
            float spanY = currSpanY;
            currentSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        
        return currentSpan;
    }

    public float getPreviousSpan() {
        if (previousSpan == -1) {
            float spanX = prevSpanX;
            float spanY = prevSpanY;
            previousSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        
        return previousSpan;
    }

    public boolean onTouchEvent(MotionEvent event) {
        
        // getAction keeps pointer index bits, so the down and up constants below match only
        // pointer indices 0 and 1.
        final int action = event.getAction();
        
        if (!inProgress) {
            
            if ((action == MotionEvent.ACTION_POINTER_DOWN ||
                 action == MotionEvent.ACTION_POINTER_2_DOWN)
                && event.getPointerCount() >= 2) {
                
                reset();
                // Copied before updateFromEvent, which reads it; both copies being equal makes the
                // first scale factor 1.
                previousEvent = MotionEvent.obtain(event);
                focusX = (int) ((event.getX(0) + event.getX(1)) / 2);
                focusY = (int) ((event.getY(0) + event.getY(1)) / 2);
                updateFromEvent(event);
                // If onScaleBegin returns false the detector stays idle and ignores moves.
                inProgress = listener.onScaleBegin(this);
                this.action = action;
                
                try {
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        startX = (int) event.getX(0);
                        startY = (int) event.getY(0);
                    } else if (action == MotionEvent.ACTION_POINTER_2_DOWN) {
                        startX = (int) event.getX(1);
                        startY = (int) event.getY(1);
                    } else {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            
        } else {
            
            // During a gesture, events with fewer than two pointers, cancel included, are consumed
            // without ending it.
            if (event.getPointerCount() < 2) {
                // 如果点数小于2，且无手指抬起/按下，则认为点数统计异常
                return true;
            }
            
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateFromEvent(event);
                // 压力比率过低时不更新上一事件
                if ((currPressure / prevPressure > PRESSURE_THRESHOLD) && listener.onScale(this)) {
                    // Reached only if the listener consumed the move and summed pressure stayed
                    // above 0.67 of the reference's, e.g. 0.8 against 1.0; otherwise moves keep
                    // measuring against the older span.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                
                break;

            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refreshes values once more so onScaleEnd can read the last span before both
                // copies are recycled.
                updateFromEvent(event);
                
                listener.onScaleEnd(this);
                inProgress = false;
                reset();
                break;

            default:
                break;
            }
        }
        
        return true;
    }

    public static interface PinchListener {
        
        public boolean onScaleBegin(PinchDetector detector);
        
        public boolean onScale(PinchDetector detector);
        
        public void onScaleEnd(PinchDetector detector);
        
    }
}
