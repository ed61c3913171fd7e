/*
 * Draws a bitmap handle anchored at position and turns touches on it into transform callbacks on
 * the inherited listener. A gesture starts with an ACTION_DOWN inside hitTest's box, which calls
 * onTransformStart in the four transform modes. In Scale, Rotation and Rotation_Scale, each MOVE
 * compares the angle and distance from pivot with the previous sample; DRAG instead forwards raw
 * touch coordinates. UP sends a final call with the done flag set and falls into CANCEL, which
 * clears the samples and calls onTransformEnd. Click mode arms on DOWN and reports onHandleClick
 * on UP unless a MOVE strayed too far.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class BitmapTouchController extends TouchControllerBase {
    public Bitmap bitmap;
    /**
     * Anchor point shared by draw, hitTest and the Click drift check; for an edge handle it is the
     * midpoint of one bitmap edge, otherwise the bitmap's center.
     */
    public PointF position = new PointF();
    /**
     * Center used by angleTo and distanceTo; it is independent of position, and this class never
     * writes it.
     */
    public PointF pivot = new PointF();
    /**
     * Degrees; draw applies it only for the LEFT, TOP, RIGHT and BOTTOM handles, and the default
     * case draws unrotated.
     */
    public float rotation = 0;

    private Matrix transform = new Matrix();
    /**
     * Float.MAX_VALUE means no angle sample yet, so the first MOVE of a rotation only records one;
     * UP and CANCEL restore it.
     */
    private float lastAngle = Float.MAX_VALUE;
    /**
     * -1 means no distance baseline yet; UP and CANCEL restore it.
     */
    private float lastDistance = -1;
    /**
     * True between a Click-mode DOWN on the handle and either the UP that reports the click or a
     * MOVE outside the drift box.
     */
    private boolean clickArmed = false;
    /**
     * -1 in both coordinates marks the first DRAG MOVE, which only records the point.
     */
    private float lastX = -1;
    private float lastY = -1;

    public BitmapTouchController(Bitmap source, HandlePosition handle, TouchMode mode) {
        this.bitmap = source;
        // A null bitmap would make hitTest and the Click drift check throw, since they read its
        // size without a guard.
        if (!isValid(bitmap)) {
            throw new IllegalArgumentException("must have bmp");
        }
        this.handle = handle;
        this.mode = mode;
    }

    public static boolean isValid(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    /**
     * Box test centered on position, with strict bounds, so a touch exactly on an edge misses.
     * Edge handles get half-extents of 10/3 of the bitmap size and others 2/3. For a 30×12 bitmap,
     * an edge handle accepts x within 100 and y within 40 of position; other handles accept only
     * 20 and 8.
     */
    private boolean hitTest(float x, float y) {
        switch (handle) {
            case LEFT:
            case TOP:
            case RIGHT:
            case BOTTOM:
                return (x < position.x + bitmap.getWidth() * 10.0f / 3.0f && x >position.x - bitmap.getWidth() * 10.0f / 3.0f)
                       && (y < position.y + bitmap.getHeight() * 10.0f / 3.0f && y >position.y - bitmap.getHeight() * 10.0f / 3.0f);
            default:
                return (x < position.x + bitmap.getWidth() * 2.0f / 3.0f && x >position.x - bitmap.getWidth() * 2.0f / 3.0f) && (y < position.y + bitmap.getHeight() * 2.0f / 3.0f && y >position.y - bitmap.getHeight() * 2.0f / 3.0f);
        }
    }

    /**
     * Degrees from pivot in the range atan2 yields, -180 to 180; the rotation modes subtract
     * successive values to get deltas.
     */
    protected float angleTo(float x, float y) {
        float dx = x - pivot.x;
        float dy = y - pivot.y;

        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Euclidean distance from pivot, computed in double and narrowed to float; the scale modes
     * pass it to the listener as the current span.
     */
    protected float distanceTo(float x, float y) {
        double dx = x - pivot.x;
        double dy = y - pivot.y;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void setHandle(HandlePosition handle) {
        this.handle = handle;
    }

    public void draw(Canvas canvas) {
        if (isValid(bitmap)) {
            // Each edge case shifts the bitmap so the midpoint of its inner edge sits at the
            // origin, rotates about that point, then moves it to position. The order matters
            // because postRotate turns around the origin. LEFT puts the right-edge midpoint there,
            // so the image extends left of position; RIGHT, TOP and BOTTOM anchor the left, bottom
            // and top edges.
            switch (handle) {
                case LEFT:
                    transform.reset();
                    // Width and height are ints, so /2 truncates: a 25-pixel-high bitmap is
                    // shifted up by 12, not 12.5.
                    transform.postTranslate(-bitmap.getWidth() , -bitmap.getHeight() / 2);
                    transform.postRotate(rotation);
                    transform.postTranslate(position.x, position.y);
                    break;
                case RIGHT:
                    transform.reset();
                    transform.postTranslate(0 , -bitmap.getHeight() / 2);
                    transform.postRotate(rotation);
                    transform.postTranslate(position.x, position.y);
                    break;
                case TOP:
                    transform.reset();
                    transform.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight());
                    transform.postRotate(rotation);
                    transform.postTranslate(position.x, position.y);
                    break;
                case BOTTOM:
                    transform.reset();
                    transform.postTranslate(-bitmap.getWidth() / 2, 0);
                    transform.postRotate(rotation);
                    transform.postTranslate(position.x, position.y);
                    break;
                // All other handles are centered on position with no rotation.
                default:
                    transform.reset();
                    transform.postTranslate(
                            position.x - bitmap.getWidth() / 2,
                            position.y - bitmap.getHeight() / 2
                    );
                    break;
            }

            // Each branch resets transform first, so no earlier draw's state carries over.
            canvas.drawBitmap(bitmap, transform, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY();

        // DOWN is handled before the mode switch in every mode: a hit claims the gesture with
        // true, and a miss returns false without touching any state.
        if (evt.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (hitTest(x, y)) {
                // Arming happens only on a hit, so a DOWN outside the box cannot arm a click.
                if (mode == TouchMode.Click) {
                    clickArmed = true;
                }
                switch (mode) {
                    case Scale:
                    case Rotation_Scale:
                    case Rotation:
                    case DRAG:
                        if (listener != null) {
                            listener.onTransformStart();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
            else {
                return false;
            }
        }

        switch (mode) {

            case Scale:
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // The final scaleBy repeats the last baseline as both arguments with the
                        // done flag set. It is skipped when no MOVE produced a baseline.
                        if (listener != null && lastDistance != -1) {
                            listener.scaleBy(lastDistance, lastDistance, true);
                        }
                        lastDistance = -1;
                        // falls through to end the transform
                    case MotionEvent.ACTION_CANCEL:
                        lastDistance = -1;
                        if (listener != null) {
                            listener.onTransformEnd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // From the second MOVE on, the listener gets the new and previous distance
                        // from the pivot. Its return value, not this distance, becomes the baseline for the
                        // next MOVE.
                        float distance = distanceTo(x, y);
                        if (lastDistance != -1 && listener != null) {

                            lastDistance = listener.scaleBy(distance, lastDistance, false);

                        } else {
                            lastDistance = distance;
                        }
                        break;
                    }
                }
                break;
            case Rotation_Scale:
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        lastAngle = Float.MAX_VALUE;
                        if (listener != null) {
                            // Rotation and scale are finalized separately: rotateBy(0, true) is
                            // sent even when no angle was measured, while the scale commit still
                            // requires a baseline.
                            listener.rotateBy(0, true);
                        }
                        if (listener != null && lastDistance != -1) {
                            listener.scaleBy(lastDistance, lastDistance, true);
                        }
                        lastDistance = -1;
                        // falls through to end the transform
                    case MotionEvent.ACTION_CANCEL:
                        lastAngle = Float.MAX_VALUE;
                        lastDistance = -1;
                        if (listener != null) {
                            listener.onTransformEnd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // The listener receives the change in angle around the pivot, as in
                        // Rotation. It is sent only after a first angle exists.
                        float aNew = angleTo(x, y);
                        if (lastAngle != Float.MAX_VALUE) {
                            if (listener != null) {
                                listener.rotateBy(aNew - lastAngle , false);
                            }
                        }
                        lastAngle = aNew;
                        // Distance is tracked on the same event as angle, so one MOVE can drive
                        // both a rotateBy and a scaleBy call.
                        float distance = distanceTo(x, y);
                        if (lastDistance != -1 && listener != null) {

                            lastDistance = listener.scaleBy(distance, lastDistance, false);

                        } else {
                            lastDistance = distance;
                        }
                        break;
                    }
                }
                break;

            case Rotation:
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        lastAngle = Float.MAX_VALUE;
                        if (listener != null) {
                            listener.rotateBy(0, true);
                        }
                        // falls through to end the transform
                    case MotionEvent.ACTION_CANCEL:
                        lastAngle = Float.MAX_VALUE;
                        if (listener != null) {
                            listener.onTransformEnd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float aNew = angleTo(x, y);
                        float aOld = lastAngle;
                        // A delta needs two samples, so the first MOVE after DOWN only stores the
                        // angle; samples of 90 then 100 degrees send rotateBy(10, false).
                        if (lastAngle != Float.MAX_VALUE) {
                            if (listener != null) {
                                listener.rotateBy(aNew - aOld , false);
                            }
                        }
                        lastAngle = aNew;
                        break;
                    }
                }
                break;
            case DRAG:
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        lastX = -1;
                        lastY = -1;
                        if (listener != null) {
                            // The listener gets the absolute touch point, here and on MOVE. lastX
                            // and lastY only decide whether a MOVE is the first one and are never
                            // sent.
                            listener.dragBy(x, y, true);
                        }
                        // falls through to end the transform
                    case MotionEvent.ACTION_CANCEL:
                        if (listener != null) {
                            listener.onTransformEnd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (lastX != -1 && lastY != -1) {
                            if (listener != null) {
                                listener.dragBy(x , y , false);
                            }
                        }
                        lastX = x;
                        lastY = y;
                        break;
                    }
                }
                break;
            case Click:
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // A click fires at most once per arming, and only if no MOVE left the
                        // drift box.
                        if (clickArmed) {
                            clickArmed = false;
                            if (listener != null) {
                                listener.onHandleClick(handle);
                            }
                        }
                        // Click UP and MOVE return early with true; other actions in Click mode,
                        // CANCEL included, reach the final return.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The drift box spans a full bitmap width and height on each side of
                        // position, wider than the 2/3 hit box of non-edge handles. For a
                        // 30-pixel-wide bitmap at x 100, the click stays armed for x from 70 to
                        // 130 inclusive.
                        if (x > position.x + bitmap.getWidth() || x < position.x - bitmap.getWidth() || y > position.y + bitmap.getHeight() || y < position.y - bitmap.getHeight()) {
                            clickArmed = false;
                        }
                        return true;
                }
                break;
        }

        // Every non-DOWN event reports handled, whatever the mode and wherever the touch lands.
        return true;
    }
}
