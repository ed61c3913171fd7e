/*
 * Draws a two-way seek bar whose signed progress runs from -maxProgress at the start end, through
 * 0 at the center, to +maxProgress at the far end. onSizeChanged works out the orientation flag,
 * the track, progress and thumb sizes, and the center from the view size and padding, and onDraw
 * and onTouchEvent both rely on those values, so nothing is placed correctly before the first size
 * change. updateProgress turns a touch position into progress, and getPointLocation turns progress
 * back into the thumb center. Both use the same inset track, so each undoes the other.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Custom SeekBar
 **/
public class ReverseSeekBar2 extends View {

    public static final String TAG = "ReverseSeekBar2";

    /**
     * Background paint
     */
    private Paint bgPaint = new Paint();

    /**
     * Progress paint
     */
    private Paint progressPaint = new Paint();

    /**
     * Thumb
     */
    private Paint pointPaint = new Paint();

    /**
     * Horizontal or vertical orientation
     */
    private int orientation = 1;

    /**
     * Seek bar thickness
     */
    private float trackSize;

    /**
     * Progress thickness
     */
    private float progressSize;

    /**
     * Thumb diameter
     */
    private float pointSize;

    /**
     * Signed internal progress, where 0 puts the thumb at the center. Touch input keeps it within
     * -maxProgress..maxProgress, while setProgress stores any value unchanged.
     */
    private int progress = 50;

    /**
     * Size of the range on each side of the center, so progress reaches plus or minus this value
     * at the two ends.
     */
    private int maxProgress = 100;

    /**
     * Background Rect
     */
    private RectF bgRect = new RectF();

    /**
     * Progress Rect
     */
    private RectF progressRect = new RectF();

    /**
     * Touch x when last touch
     */
    private float lastX = -1;

    /**
     * Touch y when last touch
     */
    private float lastY = -1;

    /**
     * Touch x at touch down
     */
    private float downX = -1;

    /**
     * Touch y at touch down
     */
    private float downY = -1;

    /**
     * Center of the padded content area, set in onSizeChanged; along the main axis it is the
     * position of progress 0.
     */
    private float centerX;

    private float centerY;

    /**
     * Half the platform's scaled touch slop. It widens the thumb's hit box, sets the distance that
     * turns a press into a drag, and sets how far a release may be from its press and still count
     * as a tap.
     */
    private int mTouchSlop;

    /**
     * True only when orientation is 0. It is recomputed only in onSizeChanged, so a setOrientation
     * call takes effect at the next size change.
     */
    private boolean horizontal;

    /**
     * Set when a press lands on the thumb or moves past the slop; while it is set, each move
     * updates progress. Cleared on up or cancel.
     */
    private boolean dragging = false;

    /**
     * listener to seek bar event
     **/
    private ProgressListener callback;
    private final ViewConfiguration viewConfig = ViewConfiguration.get(getContext());

    public ReverseSeekBar2(Context context) {
        super(context);
        init(context, null);
    }

    public ReverseSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ReverseSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * Has an empty body, so init's call with null attributes leaves every field at its declared
     * value.
     */
    private void applyDefaults(Defaults defaults) {
    }


    //set progress to thumb
    private void updateProgress(float x, float y) {
        // Maps the touch coordinate on the main axis to a fraction 0..1 of the track, inset by
        // half the track thickness at each end so that 0 and 1 fall where the thumb center can
        // actually go, then rescales it to -maxProgress..maxProgress.
        float p;
        if (horizontal) {
            p = (x - getPaddingLeft() - trackSize / 2) / (getWidth() - getPaddingLeft() - getPaddingRight() - trackSize);
            // Touches beyond either end clamp to that end.
            p = p < 0 ? 0 : p;
            p = p > 1 ? 1.f : p;
        } else {
            p = (y - getPaddingTop() - trackSize / 2) / (getHeight() - getPaddingTop() - getPaddingBottom() - trackSize);
            p = p < 0 ? 0 : p;
            p = p > 1 ? 1.f : p;
        }
        // Example: width 300, no padding, trackSize 20: x = 220 gives p = (220 - 10) / 280 = 0.75
        // and progress = (0.75 - 0.5) * 2 * 100 = 50; the int cast truncates toward zero.
        progress = ((int) ((p - 0.5f) * 2 * maxProgress));
    }

    /**
     * Returns a new point at the thumb center. The cross axis stays at the center; along the main
     * axis the center is offset by progress / maxProgress of half the length minus half the track
     * thickness. With width 300, no padding and trackSize 20, progress 50 gives 150 + 0.5 * 140 =
     * 220, the x that updateProgress maps back to 50. The half length uses integer division.
     */
    private PointF getPointLocation() {
        PointF pl = new PointF();
        if (horizontal) {
            pl.y = centerY;
            pl.x = centerX + (progress * 1.f / maxProgress) * ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - trackSize / 2);
        } else {
            pl.x = centerX;
            pl.y = centerY + (progress * 1.f / maxProgress) * ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - trackSize / 2);
        }
        return pl;
    }

    /**
     * Sets fixed paint colors and the touch slop; all sizes stay 0 until onSizeChanged runs.
     */
    private void init(Context context, AttributeSet attrs) {
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(0xFF212121);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xFF808080);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(0xFFFFFFFF);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 2;
        Defaults defaults = new Defaults(context);
        if (attrs == null) {
            applyDefaults(defaults);
        }
    }

    /**
     * Returns the internal value negated when orientation is 1, which is a vertical layout because
     * only 0 is horizontal, so a thumb above the center reads positive there. Callbacks and
     * setProgress use the un-negated value.
     */
    public int getProgress() {
        return 1 == orientation ? -progress : progress;
    }

    /**
     * Draws the full rounded background first, then a bar from the center to the thumb, then the
     * thumb circle on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Difference between track and progress thickness; half of it is cut from each side across
        // the track, so the progress bar sits centered inside the background.
        float p = trackSize - progressSize;
        PointF pl = getPointLocation();
        if (horizontal) {
            bgRect.top = (getPaddingTop());
            bgRect.bottom = (getHeight() - getPaddingBottom());
            bgRect.left = (getPaddingLeft());
            bgRect.right = (getWidth() - getPaddingRight());
            canvas.drawRoundRect(bgRect, trackSize, trackSize, bgPaint);
            //progress
            progressRect.top = (getPaddingTop() + p / 2);
            progressRect.bottom = (getHeight() - getPaddingBottom() - p / 2);
            // Each end reaches half the progress thickness beyond the center and the thumb so the
            // rounded caps cover both. The branch picks which side the center is on so that left
            // never exceeds right.
            if (progress >= 0) {
                progressRect.left = (centerX - progressSize / 2);
                progressRect.right = (pl.x + progressSize / 2);
            } else {
                progressRect.right = (centerX + progressSize / 2);
                progressRect.left = (pl.x - progressSize / 2);
            }
        } else {
            bgRect.top = (getPaddingTop());
            bgRect.bottom = (getHeight() - getPaddingBottom());
            bgRect.left = (getPaddingLeft());
            bgRect.right = (getWidth() - getPaddingRight());
            //background
            canvas.drawRoundRect(bgRect, trackSize, trackSize, bgPaint);
            //progress
            progressRect.left = (getPaddingLeft() + p / 2);
            progressRect.right = (getWidth() - getPaddingRight() - p / 2);
            if (progress >= 0) {
                progressRect.top = (centerY - progressSize / 2);
                progressRect.bottom = (pl.y + progressSize / 2);
            } else {
                progressRect.bottom = (centerY + progressSize / 2);
                progressRect.top = (pl.y - progressSize / 2);
            }
        }
        //draw progress
        canvas.drawRoundRect(progressRect, progressSize, progressSize, progressPaint);
        //draw pointer
        canvas.drawCircle(pl.x, pl.y, pointSize / 2, pointPaint);
    }

    /**
     * The track thickness equals the padded extent across the main axis (the * 16 / 16f only turns
     * it into a float), with progress at 14/16 and thumb diameter at 8/16 of it. Example: a
     * horizontal bar 32 px tall without padding gets trackSize 32, progressSize 28 and pointSize
     * 16.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        horizontal = (orientation == 0);

        if (horizontal) {
            trackSize = (getHeight() - getPaddingTop() - getPaddingBottom()) * 16 / 16f;
        } else {
            trackSize = (getWidth() - getPaddingLeft() - getPaddingRight()) * 16 / 16f;
        }
        progressSize = trackSize * 14 / 16;
        pointSize = trackSize * 8 / 16;

        // Integer division before the padding is added, so an odd content size rounds the center
        // down.
        centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();

    }

    /**
     * Consumes every event so the whole gesture arrives here. A press on the thumb starts a drag
     * at once. A press elsewhere becomes a drag after moving past the slop along the main axis, or
     * a tap if released within the slop. The parent may not intercept while a drag runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        PointF pl = getPointLocation();
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box is the square around the thumb, enlarged by the slop on every side.
                if (eventX > pl.x - pointSize / 2 - mTouchSlop && eventX < pl.x + pointSize / 2 + mTouchSlop && eventY > pl.y - pointSize / 2 - mTouchSlop && eventY < pl.y + pointSize / 2 + mTouchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = eventX;
                downY = eventY;
                // Tracking starts for every press, even one away from the thumb.
                if (callback != null) {
                    callback.onStartTracking();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(eventX, eventY);
                    invalidate();
                    if (callback != null) {
                        callback.onProgressChanged(progress);
                    }
                } else {
                    // Measured against the down point, so slow movement in small steps still
                    // starts a drag. The move that starts the drag does not change progress yet.
                    float dx = horizontal ? eventX - downX : eventY - downY;
                    if (Math.abs(dx) > mTouchSlop) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On up, a press that stayed within the slop of its down point moves the thumb
                // there. A cancelled gesture never counts as a tap.
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (eventX > downX - mTouchSlop && eventX < downX + mTouchSlop
                            && eventY > downY - mTouchSlop && eventY < downY + mTouchSlop) {
                        //a tap moves the thumb to the touched position
                        updateProgress(eventX, eventY);
                        invalidate();
                    }
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (callback != null) {
                    // A tap changes progress without onProgressChanged, so the listener only
                    // learns the new value here.
                    callback.onStopTracking(progress);
                }
                break;
        }
        lastX = eventX;
        lastY = eventY;
        return true;
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Stores the signed internal value as given, without clamping and without the negation
     * getProgress applies, then redraws; no callback fires.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public static class Defaults {

        public Defaults(Context context) {

        }
    }

    /**
     * Receives the internal signed progress during a drag and at the end of every gesture;
     * onStartTracking carries no value.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress);

        void onStartTracking();

        void onStopTracking(int progress);
    }

}
