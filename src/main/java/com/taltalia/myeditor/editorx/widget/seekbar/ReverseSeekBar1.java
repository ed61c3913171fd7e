/*
 * Draws a centered, two-way slider whose progress runs from -100 to 100, with zero at the middle.
 * Its measured size across the axis is fixed to bgThick. A touch stores the finger position in
 * thumbOffset. Each onDraw then reads the length and paints the track. Next, drawProgress turns
 * that position, or the stored progress when no touch has set one, into the bar bounds and a new
 * progress, which it reports through onProgressChanged. drawThumb then places the thumb from that
 * progress, so the three draw steps must run in that order. In vertical mode positions are
 * flipped, so the reported value is positive toward the top.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class ReverseSeekBar1 extends View {
    public static final String TAG = "ReverseSeekBar1";

    /**
     * Fallback configuration used when no attributes are given or when one is missing: progress 0,
     * orientation 0 (horizontal), fixed colors, and sizes passed through DensityUtils.dip2px.
     */
    public static class Defaults {
        private Context context;

        private int bgRadius;
        private int bgColor;
        private int bgThick;
        private int seekBarColor;
        private int seekBarThick;
        private int progress;
        private int thumbDiameter;
        private int orientation;

        public Defaults(Context context) {
            this.context = context;

            this.bgColor = 0xFFFFFFFF;
            this.bgThick = DensityUtils.dip2px(context, 28f);
            this.bgRadius = DensityUtils.dip2px(context, 16f);
            this.seekBarColor = 0xFF2B9DF7;
            this.seekBarThick = DensityUtils.dip2px(context, 24f);
            this.progress = 0;
            this.thumbDiameter = DensityUtils.dip2px(context, 16f);
            this.orientation = 0;
        }
    }

    /**
     * onTouchDown fires on each down and onTouchEnd on each up. onProgressChanged fires on every
     * draw, not only during a drag, and carries the sign-adjusted progress.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);

        void onTouchDown();

        void onTouchEnd();
    }

    /**
     * bgThick is the track thickness across the axis and also the measured cross size. bgRadius
     * rounds the corners of both the track and the bar.
     */
    private int bgRadius;
    private int bgColor;
    private int bgThick;

    private int seekBarColor;
    /**
     * The bar's thickness, centered inside the track's thickness.
     */
    private int seekBarThick;
    /**
     * Rewritten in every drawProgress, so it holds the last drawn value. In vertical mode it is
     * stored already negated, positive toward the top.
     */
    private int progress;

    private int thumbDiameter;

    private final int unset = -1;
    private Paint mPaint = new Paint();
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    /**
     * Thumb center along the axis in pixels, measured from the left or top; drawProgress writes it
     * first and drawThumb then overwrites it.
     */
    private int thumbCenter;
    /**
     * The last touch position along the axis, clamped to [0, viewLength]. The value -1 means the
     * thumb is derived from progress instead.
     */
    private int thumbOffset = -1; //滑块Offset
    /**
     * Holds the position of the previous touch event of any kind, since it is rewritten at the end
     * of every onTouchEvent.
     */
    private int downX = -1;
    private int downY = -1;


    private OnProgressChangeListener callback;

    private boolean isEnd = false;

    private final ViewConfiguration viewConfig;

    //seek bar的长度（垂直时为高度，水平时为宽度）
    private int viewLength;
    /**
     * Bar bounds in axis terms: pLeft and pRight run along the length, while pTop and pBottom run
     * across it. drawProgress maps them onto the rectangle according to orientation.
     */
    private int pLeft;
    private int pRight;
    private int pTop;
    private int pBottom;
    private int orientation;

    public ReverseSeekBar1(Context context) {
        super(context);
        viewConfig = ViewConfiguration.get(getContext());
        initAttributes(context, null);
    }

    public ReverseSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewConfig = ViewConfiguration.get(getContext());
        initAttributes(context, attrs);
    }

    public ReverseSeekBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewConfig = ViewConfiguration.get(getContext());
        initAttributes(context, attrs);
    }

    /**
     * The range is fixed at plus or minus 100, so there is no max attribute to read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        Defaults defaults = new Defaults(context);

        if (attrs == null) {
            applyDefaults(defaults);
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReverseSeekBar1);

            bgColor = typedArray.getColor(R.styleable.ReverseSeekBar1_rsba_bg_color, defaults.bgColor);
            bgThick = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar1_rsba_bg_thick, defaults.bgThick);
            bgRadius = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar1_rsba_bg_radius, defaults.bgRadius);
            seekBarColor = typedArray.getColor(R.styleable.ReverseSeekBar1_rsba_seek_bar_color, defaults.seekBarColor);
            seekBarThick = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar1_rsba_seek_bar_thick, defaults.seekBarThick);
            progress = typedArray.getInt(R.styleable.ReverseSeekBar1_rsba_progress, defaults.progress);
            thumbDiameter = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar1_rsba_thumb_circle_diam, defaults.thumbDiameter);
            orientation = typedArray.getInt(R.styleable.ReverseSeekBar1_rsba_orientation, defaults.orientation);
            typedArray.recycle();
        }
    }

    private void applyDefaults(Defaults defaults) {
        bgColor = defaults.bgColor;
        bgThick = defaults.bgThick;
        bgRadius = defaults.bgRadius;
        seekBarColor = defaults.seekBarColor;
        seekBarThick = defaults.seekBarThick;
        progress = defaults.progress;
        thumbDiameter = defaults.thumbDiameter;
        orientation = defaults.orientation;
    }

    private void drawBackground(Canvas canvas) {
        //background
        bgRect.left = 0;
        bgRect.top = 0;
        // The track starts at the view origin and covers the full length, with bgThick across, so
        // padding is not applied.
        bgRect.right = 1 == orientation ? bgThick : viewLength;
        bgRect.bottom = 1 == orientation ? viewLength : bgThick;

        mPaint.setColor(bgColor);
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, mPaint);
    }

    //绘制进度
    private void drawProgress(Canvas canvas) {
        // Without a touch offset, the center is rebuilt from progress. In vertical mode it is
        // flipped from the bottom, so a positive stored value sits above center.
        thumbCenter = thumbOffset == -1 ? (1 == orientation ? viewLength - getProgressThumbStart() : getProgressThumbStart()) : thumbOffset;

        // Before the midpoint, the bar runs from the thumb to just past center. After it, the bar
        // runs from just before center to the thumb.
        int seekBate = viewLength/2;
        if (thumbCenter < seekBate) {
            //thumbCenter < viewLength/2
            pLeft = thumbCenter - bgThick/2 > 0 ? thumbCenter - seekBarThick/2 : (bgThick - seekBarThick)/2 ;
            pRight = seekBarThick/2 + viewLength/2;

            int wantToDivThumbCenter = thumbCenter < bgThick/2 ? bgThick/2 : thumbCenter;
            // bgThick/2 is the lowest position and maps to -100. Example: viewLength 400, bgThick
            // 40, seekBarThick 32. thumbCenter 100 gives -(100)*100/180 = -55, while thumbCenter
            // 10 is raised to 20 and gives -100. Integer division truncates.
            progress = -1 * (viewLength/2 - wantToDivThumbCenter) * 100 / (viewLength/2 - bgThick/2);

        } else if (thumbCenter == seekBate) {

            pLeft = viewLength/2 - seekBarThick/2;
            pRight = viewLength/2 + seekBarThick/2;

            progress = 0;

        } else {
            //seek > viewLength/2
            pLeft = viewLength/2 - seekBarThick/2;
            // The trailing edge stops (bgThick - seekBarThick)/2 short of the end, which is 4
            // pixels with the example sizes.
            pRight = thumbCenter + seekBarThick/2 > (viewLength - (bgThick - seekBarThick)/2) ? viewLength - (bgThick - seekBarThick)/2:thumbCenter + seekBarThick/2;

            // Positions beyond viewLength - bgThick/2 clamp to 100. With the example sizes,
            // thumbCenter 300 gives 100*100/180 = 55.
            progress = thumbCenter <= viewLength - bgThick/2 ? (thumbCenter - viewLength/2) * 100 / (viewLength/2 - bgThick/2) : 100;
        }

        // The bar is centered across the track: with bgThick 40 and seekBarThick 32 it spans 4 to
        // 36.
        pBottom =  pTop = (bgThick - seekBarThick)/2;
        pBottom += seekBarThick;

        // Vertical mode flips the sign so the top half is positive; this flipped value is both
        // stored and reported.
        progress = 1 == orientation ? -progress : progress;

        // This runs on every draw, including redraws after setProgress and after an up.
        if (null != callback) {
            callback.onProgressChanged(progress);
        }
        LogUtilsV2.d(TAG + " drawProgress pLeft = " + pLeft + " , pRight = " + pRight + " , pTop = " + pTop + " , pBottom = " + pBottom);

        // Vertical mode swaps the axes, so the bounds along the length become top and bottom.
        if(1 == orientation) {
            progressRect.top = pLeft;
            progressRect.bottom = pRight;
            progressRect.left = pTop;
            progressRect.right = pBottom;
        } else {
            progressRect.left = pLeft;
            progressRect.right = pRight;
            progressRect.top = pTop;
            progressRect.bottom = pBottom;
        }

        mPaint.setColor(seekBarColor);
        canvas.drawRoundRect(progressRect, bgRadius, bgRadius, mPaint);
    }

    //绘制滑块
    private void drawThumb(Canvas canvas) {
        //  progress   (-100, 100)
        //  positionY  (r, viewLength - r)
        int thumbCenterStart = 0;
        // The position is rebuilt from the progress just stored, not from the touch, so the thumb
        // can land a pixel off the finger. With the example sizes, progress 55 gives 200 + 99 =
        // 299 instead of 300.
        if (0 == progress) {
            thumbCenterStart = getProgressThumbStart();
            thumbCenter = thumbCenterStart;
        } else {
            if (progress >= 0) {
                //positionY = viewLength/2 + (viewLength/2 - bgThick/2) * (progress/100)
                thumbCenterStart = viewLength/2 + (int) ((float) progress * (viewLength/2 - bgThick/2) / 100.0F);
                thumbCenter = thumbCenterStart;
            } else {
                //positionY = bgThick/2 + (viewLength/2 - bgThick/2)*(1 - (-progress)/100)
                float value = 100 - Math.abs(progress);
                thumbCenterStart = (int) (value * (viewLength/2 - bgThick/2) / 100.0F) + bgThick/2;
                thumbCenter = thumbCenterStart;
            }
        }

        // Vertical positions count from the bottom, matching the flip in drawProgress.
        thumbCenter = 1 == orientation ? viewLength - thumbCenter : thumbCenter;

        LogUtilsV2.d(TAG + " drawProgress thumbOffset = " + thumbOffset + " , thumbCenterStart = " + thumbCenter + " , progress = " + progress);

        mPaint.setColor(0xFFFFFFFF);
        // The thumb sits on the center line of the track across the axis and uses a fixed color
        // rather than an attribute.
        canvas.drawCircle(1 == orientation ? bgThick/2 : thumbCenter, 1 == orientation ? thumbCenter : bgThick/2, thumbDiameter/2, mPaint);
    }

    //获取滑块起始位置
    private int getProgressThumbStart() {
        //progress (-100, 100)
        //progress = 0  : thumbPosition = viewLength / 2
        //progress < 0  : thumbPosition = degreeOfSeek * progress + bgThick / 2
        //progress > 0  : thumbPosition = degreeOfSeek * progress + viewLength / 2
        if (0 == progress) {
            // Integer version of the mapping in drawThumb, used when there is no touch offset.
            // With the example sizes, -100 gives 20 and 100 gives 380.
            return viewLength / 2;
        } else {
            if (progress < 0) {
                return (100 - Math.abs(progress)) * (viewLength / 2 - bgThick / 2) / 100 + bgThick / 2;
            } else {
                return viewLength / 2 + progress * (viewLength / 2 - bgThick / 2) / 100;
            }
        }
    }

    /**
     * In vertical mode this returns the negation of the stored and reported value, so there it is
     * positive toward the bottom.
     */
    public int getProgress() {
        if (1 == orientation) {
            return -progress;
        }
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        // The length is re-read from the measured size on each draw. Touches that arrive before
        // the first draw clamp against a length of 0.
        viewLength = 1 == orientation ? getMeasuredHeight() : getMeasuredWidth();
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured length along the axis and forces the size across it to bgThick,
        // whatever the spec asked for that side.
        setMeasuredDimension(1 == orientation ? bgThick : getMeasuredWidth(), 1 == orientation ? getMeasuredHeight() : bgThick);
    }

    private boolean handleScrollEvent(MotionEvent event) {
        if(1 == orientation) {
            // Compares the step across the length since the previous event with the system slop.
            // It is true only when that step exceeds the slop. A -1 means there
            // is no previous event.
            isEnd = -1 != downX && Math.abs(event.getX() - downX) > viewConfig.getScaledTouchSlop();
        } else {
            isEnd = -1 != downY && Math.abs(event.getY() - downY) > viewConfig.getScaledTouchSlop();
        }

        Log.i("EventTransLog : ", " ReverseSeekBar handleScrollEvent orientation = " + orientation + " , isEnd = " + isEnd);
        // When the sideways step exceeds the slop, the parent is told not to intercept; otherwise
        // it may intercept again.
        getParent().requestDisallowInterceptTouchEvent(isEnd);
        // onTouchEnd is not sent from here; it fires on up.
        return isEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset takes the touch point clamped to [0, viewLength]. No redraw is
                // requested here, so it is applied by the next move or by the up.
                thumbOffset = (int) (1 == orientation ? event.getY() : event.getX());
                thumbOffset= (thumbOffset >= 0 && thumbOffset <= viewLength) ? thumbOffset : (thumbOffset < 0 ? 0 : viewLength);
                if (null != callback) {
                    callback.onTouchDown();
                }
                Log.i("EventTransLog : ", " ReverseSeekBar onTouchEvent down");
                break;
            case MotionEvent.ACTION_MOVE:
                // A move whose sideways step exceeds the slop leaves the thumb where it is; only
                // smaller steps reposition it.
                if (!handleScrollEvent(event)) {
                    thumbOffset = (int) (1 == orientation ? event.getY() : event.getX());
                    thumbOffset= (thumbOffset >= 0 && thumbOffset <= viewLength) ? thumbOffset : (thumbOffset < 0 ? 0 : viewLength);
                    Log.i("EventTransLog : ", " ReverseSeekBar onTouchEvent move");
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != callback) {
                    callback.onTouchEnd();
                }
                Log.i("EventTransLog : ", " ReverseSeekBar onTouchEvent up");
                // The redraw runs drawProgress after onTouchEnd, so the final onProgressChanged
                // arrives after the end callback.
                invalidate();
                break;
        }
        // Saved as the previous position for the next handleScrollEvent check.
        downX = ((int) event.getX());
        downY = ((int) event.getY());
        return true;
    }

    public void setCallback(OnProgressChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Clearing thumbOffset makes the next draw derive the thumb from this value, in the reported
     * sign convention. That draw then reports it back through onProgressChanged after integer
     * rounding.
     */
    public void setProgress(int progress) {
        thumbOffset = -1;
        this.progress = progress;
        invalidate();
    }

}
