/*
 * Same gesture pipeline as the rotate-and-scale handler, but it keeps an accumulated transform.
 * Pinches multiply a running scale that is clamped to 0.2..5 in magnitude, and drags add into a
 * running translation. The callback then receives these absolute values rather than per-event
 * deltas. setTransform seeds the running values so that later gestures continue from a transform
 * set elsewhere. Rotation is still reported as the angle change since the second finger went down,
 * computed in handleTouch from the first two pointers.
 */
package com.taltalia.myeditor.editor.clipedit.ratioadjust;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.taltalia.myeditor.common.LogUtilsV2;

public class TransformTouchHandler {

    private View view = null;
    /**
     * True from a second finger going down until any finger lifts; while set, drags do not change
     * the translation.
     */
    private volatile boolean rotating = false;
    /**
     * Set by onLongPress and cleared on UP or CANCEL; while set, a second finger does not start
     * rotation.
     */
    private boolean longPressed = false;

    /**
     * Angle in degrees from pointer 0 to pointer 1, captured at ACTION_POINTER_DOWN.
     */
    private float startAngle = 0;

    private ScaleGestureDetector scaleDetector;
    private TransformCallback callback;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    };
    /**
     * Decided at each ACTION_DOWN; while false, events are consumed without reaching the
     * detectors, so scale and translation stay put.
     */
    private boolean touchEnabled = true;
    /**
     * Running scale, possibly negative; the clamp below keeps its sign.
     */
    private  float scale = 1;
    private float translateX = 0;
    private float translateY = 0;
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // For example, scale 4 times factor 1.5 gives 6, clamped to 5; scale -0.25 times
            // factor 0.5 gives -0.125, clamped to -0.2.
            scale *= factor;
            // clamp the accumulated scale to [0.2, 5] in magnitude
            if(Math.abs(scale) >= 5){
                if(scale >0){
                    scale = 5;
                }else{
                    scale = -5;
                }
            }

            // A scale of exactly 0 fails the scale > 0 test and becomes -0.2.
            if(Math.abs(scale) <= 0.2f){
                if(scale >0){
                    scale = 0.2f;
                }else{
                    scale = -0.2f;
                }
            }
            LogUtilsV2.i(scale+"");
            // The same clamped value is sent for both axes.
            if(callback != null) callback.onScale2(scale,scale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }
    };
    private GestureDetector gestureDetector;

    public TransformTouchHandler(View view) {
        this.view = view;
    }

    /**
     * The result lies in -180..180 from atan2; when pointer index 1 cannot be read, the catch
     * returns 0.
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

        // Masking drops the pointer-index bits so that multi-finger actions match the cases below.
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
        // The detectors run before the switch, so onScroll and onScale see the flags as they stood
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
                    // Total turn since the second finger went down, truncated by the int cast: 30
                    // to 75.9 gives onRotate(45).
                    float change = (angleOf(event) - startAngle);
                    LogUtilsV2.i("rotation change:"+change);
                    if(callback!=null) {
                        callback.onRotate((int)change);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Fires on every pointer lift while a callback is set, whether or not rotation had
                // started.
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
                longPressed = false;
                break;
        }
        return true;
    }

    public void setCallback(TransformCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces any touch listener already on the view; until this runs, no detector is fed.
     */
    public void attach() {
        this.view.setOnTouchListener(touchListener);
        this.gestureDetector = new GestureDetector(view.getContext(), new TransformGestureListener());
        scaleDetector = new ScaleGestureDetector(view.getContext(), scaleListener);
    }

    /**
     * Values are stored unclamped; a scale of 10 stays until the next onScale clamps it to 5.
     */
    public void setTransform(float scale, float tx, float ty) {
        this.scale = scale;
        this.translateX = tx;
        this.translateY = ty;
    }

    private class TransformGestureListener extends GestureDetector.SimpleOnGestureListener {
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
            if(!rotating) {
                // distanceX is previous minus current, so subtracting adds the finger's motion:
                // moving 30 px right gives distanceX -30 and raises translateX by 30.
                translateX -= distanceX;
                translateY -= distanceY;
                LogUtilsV2.i(translateX+"==="+translateY);

                if(callback!=null) {

                    // Sends the running translation, not this step's distance.
                    callback.onDrag(translateX, translateY);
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
            if(callback!=null) {
                return callback.onSingleTap();
            } else {
                return super.onSingleTapUp(e);
            }
        }
    }

    /**
     * onScale2 and onDrag carry absolute values; onRotate and onRotateEnd carry the change since
     * the second finger went down.
     */
    public interface TransformCallback {
        void onGestureStart();
        boolean isTouchAllowed(int x,int y);
        void onDrag(float x,float y);
        void onRotate(int degree);
        void onRotateEnd(int degree);
        void onScale2(float scaleX,float scaleY);
        boolean onSingleTap();
    }

    /**
     * Allows every touch, ignores every gesture and reports taps as not handled.
     */
    public static class EmptyTransformCallback implements TransformCallback {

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
        public void onScale2(float scaleX, float scaleY) {

        }

        @Override
        public boolean onSingleTap() {
            return false;
        }
    }


}
