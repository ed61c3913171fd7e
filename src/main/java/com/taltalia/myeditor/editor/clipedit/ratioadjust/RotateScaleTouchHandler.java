/*
 * Turns raw touches on one view into drag, pinch, two-finger rotation and single-tap callbacks.
 * attach installs the touch listener and builds the gesture and scale detectors, and every event
 * then goes through handleTouch. On ACTION_DOWN it asks the callback whether the touch may
 * proceed, then feeds both detectors, then tracks rotation from the angle between the first two
 * pointers. The rotating and longPressed flags are shared with the inner gesture listener: a
 * second finger starts rotation unless a long press was seen, and drags are reported only while
 * not rotating.
 */
package com.taltalia.myeditor.editor.clipedit.ratioadjust;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.taltalia.myeditor.common.LogUtilsV2;

public class RotateScaleTouchHandler {

    private View view = null;
    /**
     * True from a second finger going down until any finger lifts; while set, onScroll reports no
     * drag.
     */
    private volatile boolean rotating = false;
    /**
     * Set by onLongPress and cleared on UP or CANCEL; while set, a second finger does not start
     * rotation.
     */
    private boolean longPressed = false;

    /**
     * Angle in degrees of the line from pointer 0 to pointer 1, captured at ACTION_POINTER_DOWN;
     * every rotation value is measured against it.
     */
    private float startAngle = 0;

    private ScaleGestureDetector scaleDetector;
    private RotateCallback callback;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    };
    /**
     * Decided per gesture at ACTION_DOWN; without a callback it keeps the previous gesture's
     * value, and while false the whole gesture is consumed without reaching the detectors.
     */
    private boolean touchEnabled = true;

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the ratio since the previous scale event, not since the pinch
            // began, and it is passed on unaccumulated.
            if(callback!=null) callback.onPinch(detector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on delivering onScale for this pinch.
            return true;
        }
    };
    private GestureDetector gestureDetector;

    public RotateScaleTouchHandler(View view) {
        this.view = view;
    }

    /**
     * Uses atan2, so the result lies in -180..180; with pointer 1 at (100, 100) relative to
     * pointer 0 the result is 45, since screen y grows downward. When pointer index 1 cannot be
     * read, the catch returns 0.
     */
    private float angleOf(MotionEvent event) {
        try {
            double deltaX =  (event.getX(1)-event.getX(0));
            double deltaY =  (event.getY(1)-event.getY(0));
            return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private boolean handleTouch(MotionEvent event) {

        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match the cases
        // below whichever finger caused them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            if(callback!=null) {
                callback.onGestureStart();
                if (event.getPointerCount() == 1) {
                    touchEnabled = callback.isTouchAllowed((int) event.getX(), (int) event.getY());
                } else if(event.getPointerCount() == 2) {
                    // both checks always run
                    touchEnabled =  callback.isTouchAllowed((int) event.getX(), (int) event.getY()) |
                            callback.isTouchAllowed((int)event.getX(), (int)event.getY());
                }
            }
        }
        if(!touchEnabled) {
            return true;
        }
        // The detectors run before the switch, so onScroll sees the rotating flag as it stood
        // before this event.
        if(gestureDetector!=null) {
            gestureDetector.onTouchEvent(event);
        }
        if(scaleDetector!=null) {
            scaleDetector.onTouchEvent(event);
        }


        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                startAngle = angleOf(event);
                if (!longPressed) {
                    rotating = true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    // The value is the total turn since the second finger went down, not a
                    // per-move step: start 30, now 75.9 gives onRotate(45), as the int cast
                    // truncates.
                    float change = (angleOf(event) - startAngle);
                    LogUtilsV2.i("rotation change:"+change);
                    if(callback!=null) {
                        callback.onRotate((int)change);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Fires on every pointer lift while a callback is set, even when rotation never
                // started because of a long press.
                if (callback != null) {
                    float rotationChange = (angleOf(event) - startAngle);
                    LogUtilsV2.i("rotation end:"+rotationChange);

                    if(callback!=null) {
                        callback.onRotateEnd((int)rotationChange);
                    }
                }
                if(rotating) {
                    rotating = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing here lets the next gesture rotate again.
                longPressed = false;
                break;
        }
        return true;
    }

    public void setCallback(RotateCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces any touch listener already on the view; until this runs, handleTouch skips both
     * detectors.
     */
    public void attach() {
        this.view.setOnTouchListener(touchListener);
        this.gestureDetector = new GestureDetector(view.getContext(), new RotateGestureListener());
        scaleDetector = new ScaleGestureDetector(view.getContext(), scaleListener);
    }


    private class RotateGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous scroll position minus the current one, so
            // dragging right yields negative x; they are forwarded unaccumulated.
            if(!rotating) {
                LogUtilsV2.i(distanceX+"==="+distanceY);
                if(callback!=null) {
                    callback.onDrag(distanceX, distanceY);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The callback's answer becomes the detector's return value for the tap.
            if(callback!=null) {
                return callback.onSingleTap();
            } else {
                return super.onSingleTapUp(e);
            }
        }
    }

    /**
     * On each ACTION_DOWN, onGestureStart is called and then isTouchAllowed; the other methods
     * fire during the gesture.
     */
    public interface RotateCallback {
        void onGestureStart();
        boolean isTouchAllowed(int x,int y);
        void onDrag(float x,float y);
        void onRotate(int degree);
        void onRotateEnd(int degree);
        void onPinch(float ratio);
        boolean onSingleTap();
    }

    /**
     * Allows every touch, ignores every gesture and reports taps as not handled.
     */
    public static class EmptyRotateCallback implements RotateCallback{

        @Override
        public void onGestureStart() {
        }

        @Override
        public boolean isTouchAllowed(int x, int y) {
            return true;
        }

        @Override
        public void onDrag(float x, float y) {

        }

        @Override
        public void onRotate(int degree) {

        }

        @Override
        public void onRotateEnd(int degree) {

        }

        @Override
        public void onPinch(float ratio) {

        }

        @Override
        public boolean onSingleTap() {
            return false;
        }
    }


}
