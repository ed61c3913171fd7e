package com.taltalia.myeditor.editor.videotrim.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.util2.DisplayUtils;

/**
 * The trim mask over the picture-in-picture thumbnail strip: a frame between a left and a right
 * handle (x positions in this view), the part outside it dimmed, the handles' times written above
 * them and, while playing, a cursor at mOffset pixels from the left handle. Dragging a handle moves
 * it between mMinLeftPos and mMaxRightPos, never closer to the other than mMinDistance; the
 * TrimMaskListener hears each step.
 */
public class TrimMaskView4Import extends View {

    /** What the mask reports while the user works it. */
    public interface TrimMaskListener {
        /** The right handle was pushed against its limit at this position. */
        void onRightScroll(int pos);

        /** The left handle was pushed against its limit at this position. */
        void onLeftScroll(int pos);

        /** The active handle moved to this position. */
        void onTrimMove(int pos);

        /** A handle was taken: the left one (true) or the right one. */
        void onTouchUp(boolean isLeft);

        /** The finger was lifted at this position. */
        void onSeek(int position);

        /** A handle was stopped by the minimum distance. */
        void onDurationTooShort();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleWidth;

    private TrimMaskListener mOnOperationListener;
    private boolean bCenterAlign = false;
    private int mGalleryItemHeight;
    private int mChildHeight;
    private String leftMessage;
    private String rightMessage;
    private int mMinLeftPos = 0;
    private int mMaxRightPos = Integer.MAX_VALUE;
    private int mLeftPos = 0;
    private int mRightPos = 0;
    private int mMinDistance = 0;
    private int mOffset = 0;
    private boolean playing = false;
    private boolean leftActive = true;
    private boolean dragging = false;
    private boolean tooShortReported = false;

    public TrimMaskView4Import(Context context) {
        this(context, null);
    }

    public TrimMaskView4Import(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = DisplayUtils.dpToPixelByDeviceDensity(12.0F);
        framePaint.setColor(0xFFFFBD18);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtils.dpToPixelByDeviceDensity(2.0F));
        dimPaint.setColor(0x99000000);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(DisplayUtils.dpToPixelByDeviceDensity(10.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmOnOperationListener(TrimMaskListener listener) {
        this.mOnOperationListener = listener;
    }

    /** Centre the frame vertically (else it sits at the top). */
    public void setbCenterAlign(boolean centerAlign) {
        this.bCenterAlign = centerAlign;
    }

    public void setmGalleryItemHeight(int height) {
        this.mGalleryItemHeight = height;
    }

    public void setmChildHeight(int height) {
        this.mChildHeight = height;
    }

    public void setLeftMessage(String message) {
        this.leftMessage = message;
        invalidate();
    }

    public void setRightMessage(String message) {
        this.rightMessage = message;
        invalidate();
    }

    public void setmMinLeftPos(int pos) {
        this.mMinLeftPos = pos;
    }

    public int getmMinLeftPos() {
        return mMinLeftPos;
    }

    public void setmMaxRightPos(int pos) {
        this.mMaxRightPos = pos;
    }

    public void setmLeftPos(int pos) {
        this.mLeftPos = pos;
        invalidate();
    }

    public int getmLeftPos() {
        return mLeftPos;
    }

    public void setmRightPos(int pos) {
        this.mRightPos = pos;
        invalidate();
    }

    public int getmRightPos() {
        return mRightPos;
    }

    public void setmMinDistance(int distance) {
        this.mMinDistance = distance;
    }

    /** The playing cursor's distance from the left handle. */
    public void setmOffset(int offset) {
        this.mOffset = offset;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    /** The left handle is the one last taken. */
    public boolean isLeftActive() {
        return leftActive;
    }

    /** The handles are as close as the minimum distance allows. */
    public boolean isAtMinDistance() {
        return mRightPos - mLeftPos <= mMinDistance;
    }

    private int frameTop() {
        int height = mChildHeight > 0 ? mChildHeight : mGalleryItemHeight;
        return bCenterAlign ? (getHeight() - height) / 2 : 0;
    }

    private int frameBottom() {
        int height = mChildHeight > 0 ? mChildHeight : mGalleryItemHeight;
        return frameTop() + (height > 0 ? height : getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = frameTop();
        int bottom = frameBottom();
        canvas.drawRect(0, top, mLeftPos, bottom, dimPaint);
        canvas.drawRect(mRightPos, top, getWidth(), bottom, dimPaint);
        canvas.drawRect(mLeftPos, top, mRightPos, bottom, framePaint);
        float textY = Math.max(top - textPaint.getTextSize() / 2, textPaint.getTextSize());
        if (leftMessage != null) {
            canvas.drawText(leftMessage, mLeftPos, textY, textPaint);
        }
        if (rightMessage != null) {
            canvas.drawText(rightMessage, mRightPos, textY, textPaint);
        }
        if (playing) {
            int x = mLeftPos + mOffset;
            canvas.drawRect(x - 1, top, x + 1, bottom, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tooShortReported = false;
                if (Math.abs(x - mLeftPos) <= handleWidth * 2 || Math.abs(x - mRightPos) <= handleWidth * 2) {
                    dragging = true;
                    leftActive = Math.abs(x - mLeftPos) <= Math.abs(x - mRightPos);
                    if (mOnOperationListener != null) {
                        mOnOperationListener.onTouchUp(leftActive);
                    }
                } else {
                    dragging = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveActiveHandle(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mOnOperationListener != null) {
                    mOnOperationListener.onSeek(dragging ? (leftActive ? mLeftPos : mRightPos) : x);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moveActiveHandle(int x) {
        if (leftActive) {
            int pos = Math.max(x, mMinLeftPos);
            if (mRightPos - pos < mMinDistance) {
                pos = mRightPos - mMinDistance;
                reportTooShort();
            }
            mLeftPos = pos;
            if (mOnOperationListener != null) {
                mOnOperationListener.onTrimMove(pos);
                if (pos == mMinLeftPos) {
                    mOnOperationListener.onLeftScroll(pos);
                }
            }
        } else {
            int pos = Math.min(x, mMaxRightPos);
            if (pos - mLeftPos < mMinDistance) {
                pos = mLeftPos + mMinDistance;
                reportTooShort();
            }
            mRightPos = pos;
            if (mOnOperationListener != null) {
                mOnOperationListener.onTrimMove(pos);
                if (pos == mMaxRightPos) {
                    mOnOperationListener.onRightScroll(pos);
                }
            }
        }
        invalidate();
    }

    private void reportTooShort() {
        if (!tooShortReported && mOnOperationListener != null) {
            tooShortReported = true;
            mOnOperationListener.onDurationTooShort();
        }
    }
}
