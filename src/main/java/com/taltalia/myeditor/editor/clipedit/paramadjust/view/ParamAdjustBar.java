/*
 * Draws a horizontal slider with a track, a ring-shaped cursor and a colored fill, and turns
 * horizontal drags on the cursor into an integer progress. Progress and the cursor's pixel x are
 * kept in step: setProgress maps progress to a position, and updatePosition maps a touch x back to
 * progress. Both mappings use the measured width, so onMeasure re-applies the stored progress and
 * also derives the band around the reference in which no fill is shown. Drags reach the listener
 * as changed events, and lifting or cancelling sends an ended event.
 */
package com.taltalia.myeditor.editor.clipedit.paramadjust.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.util2.DisplayUtils;

/**
 *
 * 参数滑动条
 */

public class ParamAdjustBar extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF fillRect = new RectF();
    private RectF cursorRect = new RectF();
    private RectF bounds = new RectF();
    private int mHeight;
    private int mWidth;
    private OnAdjustListener listener;

    /**
     * Chooses the fill style: 50 fills between the track centre and the cursor, 0 fills from the
     * left end to the cursor, and any other value draws no fill.
     */
    private int referenceValue;
    private int activeColor = 0xFFFF5E13;
    private float trackHeight = DisplayUtils.dpToPixel(getContext(), 2);
    private float padding = DisplayUtils.dpToPixel(getContext(), 15);
    private float cursorStrokeWidth = DisplayUtils.dpToPixel(getContext(), 1.5f);
    private float cursorRadius = DisplayUtils.dpToPixel(getContext(), 7.5f);
    private float touchDownX;
    private float touchDownY;
    /**
     * Pixel x of the cursor centre; mProgress is the matching value in progress units.
     */
    private int mPos = 0;
    private int mProgress = 50;
    /**
     * Half-width, in progress units, of the band around the reference in which the fill is hidden
     * so it does not show under the cursor ring; set in onMeasure.
     */
    private int centerSnapRange;
    private int maxProgress = 100;
    private int minProgress = 0;
    /**
     * Set to false after a down press that missed the cursor, so the moves of that gesture are
     * ignored.
     */
    private boolean touchEnabled = true;

    public ParamAdjustBar(Context context) {
        this(context, null);
    }

    public ParamAdjustBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParamAdjustBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Reuses fillRect with the top and bottom that drawTrack set, so it must run after drawTrack.
     * Example with range 0..100 and centerSnapRange 2: for reference 50, progress 48 to 52 draws
     * nothing, while progress 70 fills from the centre to the cursor's left edge.
     */
    private void drawFill(Canvas canvas) {
        if (referenceValue == 50) {
            int middle = (minProgress + maxProgress) / 2;
            if (mProgress >= middle - centerSnapRange && mProgress <= middle + centerSnapRange) {
                return;
            }
            mPaint.setColor(activeColor);
            mPaint.setStyle(Paint.Style.FILL);

            //过中心点后 需要往左或者往右去掉圆点半径

            if (mPos < mWidth / 2) {
                fillRect.right = mWidth / 2;
                fillRect.left = mPos + cursorRadius;
            } else {
                fillRect.left = mWidth / 2;
                fillRect.right = mPos - cursorRadius;
            }
        } else if (referenceValue == 0) {
            if (mProgress <= centerSnapRange) {
                return;
            }
            mPaint.setColor(activeColor);
            mPaint.setStyle(Paint.Style.FILL);
            fillRect.left = padding;
            fillRect.right = mPos - cursorRadius;
        } else {
            return;
        }
        canvas.save();
        canvas.drawRoundRect(fillRect, 2, 2, mPaint);
        canvas.restore();

    }

    /**
     * Also records cursorRect, a box four radii wide and full height around the cursor, which
     * onTouchEvent uses to decide whether a press grabs the cursor; until the first draw it is
     * empty and no press is accepted.
     */
    private void drawCursor(Canvas canvas) {
        mPaint.setColor(getCursorColor());
        mPaint.setStrokeWidth(cursorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.drawCircle(mPos, mHeight / 2, cursorRadius, mPaint);
        canvas.restore();

        // Fills the inside of the ring in black so the track does not show through the cursor.
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.drawCircle(mPos, mHeight / 2, cursorRadius - cursorStrokeWidth, mPaint);
        canvas.restore();

        float size = cursorRadius;
        cursorRect.left = mPos - size * 2;
        cursorRect.top = 0;
        cursorRect.right = mPos + size * 2;
        cursorRect.bottom = mHeight;
    }

    private void drawTrack(Canvas canvas) {
        mPaint.setColor(0x33D8D8D8);
        mPaint.setStrokeWidth(trackHeight);
        float size = trackHeight / 2;
        fillRect.left = padding;
        fillRect.top = mHeight / 2 - size;
        fillRect.right = mWidth - padding;
        fillRect.bottom = mHeight / 2 + size;
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.drawRoundRect(fillRect, size, size, mPaint);
        canvas.restore();
    }

    private boolean isPointInRect(RectF rect, float x, float y) {
        return rect != null && rect.contains(x, y);
    }

    /**
     * The cursor is translucent white when progress sits exactly on the reference point, and the
     * active color otherwise.
     */
    private int getCursorColor() {
        if (referenceValue == 50) {
            if (mProgress == (maxProgress + minProgress) / 2) {
                return 0xCCFFFFFF;
            }
        } else if (referenceValue == 0) {
            if (mProgress == 0) {
                return 0xCCFFFFFF;
            }
        }
        return activeColor;
    }

    private void updatePosition(int x) {
        int calcPos = x;
        int calcWidth = (int) (mWidth - 2 * padding);
        //画线过程中的几种边界情况
        if (x < padding) {
            calcPos = (int) padding;
        } else if (x > mWidth - padding) {
            calcPos = (int) (mWidth - padding);
        } else {
            // Snaps to the centre when within two progress steps of it. Example: width 300 and
            // padding 15 give calcWidth 270 and a 5 px threshold for range 100; x 152 is 2 px off,
            // so the cursor goes to 150 and progress is (150-15)*100/270 = 50.
            int minus = Math.abs(x - mWidth / 2);
            //中心点fix
            if (minus < (calcWidth * 2 / (maxProgress - minProgress))) {
                calcPos = mWidth / 2;
            }
        }
        mPos = calcPos;
        // Integer division rounds down, so progress can trail the pixel position by up to one
        // step.
        mProgress = (int) (mPos - padding) * (maxProgress - minProgress) / calcWidth;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTrack(canvas);
        drawCursor(canvas);
        drawFill(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = mWidth;
        bounds.bottom = mHeight;

        // Before the first measure mWidth is 0 and setProgress leaves the cursor at the padding,
        // so the position is recomputed from the stored progress with the real width.
        setProgress(mProgress);
        // Converts the cursor radius into progress units; with a 7.5 px radius, range 100 and a
        // 270 px track this is 750/270, truncated to 2.
        centerSnapRange = (int) ((cursorRadius * (maxProgress - minProgress)) / (mWidth - padding * 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchEnabled = true;
                // Returning false for a press off the cursor declines the gesture, so the view
                // gets none of its later events.
                if (!isPointInRect(cursorRect, touchDownX, touchDownY)) {
                    touchEnabled = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                if (!touchEnabled) {
                    return false;
                }
                updatePosition((int) event.getX());
                postInvalidate();

                if (listener != null) {
                    listener.onProgressChanged(mProgress);
                }
                return true;

            // Ended is reported on cancel as well as on lift, so the listener gets a final value
            // either way.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onProgressEnded(mProgress);
                }
                break;
        }

        return true;
    }

    public void setAdjustBarListener(OnAdjustListener l) {
        this.listener = l;
    }

    /**
     * Moves the cursor without notifying the listener or redrawing, so callers must invalidate.
     * Example: progress 50 on a 300 px view with padding 15 gives 15 + 50*270/100 = 150.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        mPos = (int) (padding + mProgress * (mWidth - 2 * padding) / (maxProgress - minProgress));
    }

    public void setReferenceF(int referenceF) {
        this.referenceValue = referenceF;
    }

    /**
     * onProgressChanged arrives on each drag move, and onProgressEnded on lift or cancel.
     */
    public interface OnAdjustListener {
        void onProgressChanged(int progress);

        void onProgressEnded(int progress);
    }
}
