/*
 * Draws a one-way seek bar that fills from its start end (left, right in RTL, or bottom when
 * vertical) up to a thumb, with progress 0..maxProgress. Sizes and colors come from XML attributes
 * or from Defaults, then init fixes the touch slop and the orientation flag; rtl is refreshed on
 * each measure. updateProgress turns touches into progress and getProgressLength turns progress
 * back into pixels. getPointLocation, onDraw and updateCirclePosition all place the thumb from
 * that length, so they agree. An optional circle view given to setCircleView is moved to float
 * above the thumb as touches change progress.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

/**
 * Custom SeekBar
 **/
public class VHSeekBar extends View {

    public static final String TAG = "VHSeekBar";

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
     * Acts as the track thickness: the thumb center sits bgRadius / 2 in from the padded edge, and
     * the range spans the content length minus bgRadius. It is also the background's corner
     * radius.
     */
    private int bgRadius;

    /**
     * Cross size of the progress bar, which is inset by (bgRadius - progressRadius) / 2 on each
     * side.
     */
    private int progressRadius;

    /**
     * Acts as the thumb diameter: the circle is drawn with radius pointRadius / 2, and the hit box
     * reaches that far plus the slop from the thumb center.
     */
    private int pointRadius;

    /**
     * Progress counted from the start end. Touch keeps it within 0..maxProgress, while setProgress
     * stores any value.
     */
    private int progress = 50;

    /**
     * Must stay positive because getProgressLength divides by it; setMaxProgress enforces at least
     * 1.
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
     * Set from the layout direction in onMeasure and false until the first measure.
     */
    private boolean rtl = false;

    /**
     * Touch x when last touched
     */
    private float lastX = -1;

    /**
     * Touch y when last touched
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
     * Half the platform's scaled touch slop. It widens the thumb hit box, sets the distance that
     * starts a drag, and sets how close a release must stay to its press to count as a tap.
     */
    private int mTouchSlop;

    /**
     * True only when orientation is 0, decided in init after orientation has been read.
     */
    private boolean horizontal;

    private boolean dragging = false;

    private int bgColor;

    private int progressColor;

    private int pointColor;

    /**
     * Gap kept between the top of this bar and the bottom of the floating circle view.
     */
    private int topSpace;

    /**
     * Both this and circleView are null until setCircleView, and updateCirclePosition does nothing
     * while either one is null.
     */
    private ViewGroup circleParent;

    private CircleShadowView circleView;

    /**
     * Last horizontal translation given to the circle view, in pixels.
     */
    private int translationX;

    /**
     * Reused by getPointLocation on every call, so a point it returned changes when it is called
     * again.
     */
    private PointF pointLocation = new PointF();

    /**
     * listener to seek bar event
     **/
    private ProgressListener callback;

    public VHSeekBar(Context context) {
        super(context);
        initAttributes(context, null);//这个构造方法是在程序中使用的时候会调用到
    }

    public VHSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VHSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes every field comes from Defaults; otherwise each attribute falls back
        // to its Defaults value. Both paths end in init, so orientation is known before horizontal
        // is set.
        Defaults defaults = new Defaults(context);
        if (attrs == null) {
            applyDefaults(defaults);
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VHSeekBar);
        progress = a.getInteger(R.styleable.VHSeekBar_vh_progress, defaults.progress);
        maxProgress = a.getInteger(R.styleable.VHSeekBar_vh_max_progress, defaults.maxProgress);
        orientation = a.getInteger(R.styleable.VHSeekBar_vh_orientation, defaults.orientation);
        bgColor = a.getColor(R.styleable.VHSeekBar_vh_bg_color, defaults.bgColor);
        progressColor = a.getColor(R.styleable.VHSeekBar_vh_progress_color, defaults.progressColor);
        pointColor = a.getColor(R.styleable.VHSeekBar_vh_point_color, defaults.pointColor);
        bgRadius = a.getDimensionPixelSize(R.styleable.VHSeekBar_vh_bg_radius, defaults.bgRadius);
        progressRadius = a.getDimensionPixelSize(R.styleable.VHSeekBar_vh_progress_radius, defaults.progressRadius);
        pointRadius = a.getDimensionPixelSize(R.styleable.VHSeekBar_vh_point_radius, defaults.pointRadius);
        topSpace = a.getDimensionPixelSize(R.styleable.VHSeekBar_vh_top_bg_space, defaults.topSpace);
        a.recycle();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);

        init();
    }

    //copy the default values into the fields
    private void applyDefaults(Defaults defaults) {
        progress = defaults.progress;
        maxProgress = defaults.maxProgress;
        orientation = defaults.orientation;
        bgColor = defaults.bgColor;
        progressColor = defaults.progressColor;
        pointColor = defaults.pointColor;
        bgRadius = defaults.bgRadius;
        progressRadius = defaults.progressRadius;
        pointRadius = defaults.pointRadius;
        topSpace = defaults.topSpace;
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        init();
    }

    //set progress to thumb
    private void updateProgress(float x, float y) {
        // Turns the touch into a fraction of the usable length measured from the start end (left
        // edge, right edge in RTL, or bottom edge vertically), each inset by bgRadius / 2. The
        // fraction is clamped to 0..1 and then scaled to maxProgress.
        float p;
        if (horizontal) {
            if (rtl) {
                p = (getWidth() - getPaddingRight() - bgRadius / 2 - x) / (getWidth() - getPaddingLeft() - getPaddingRight() - bgRadius);
                p = p < 0 ? 0 : p;
                p = p > 1 ? 1.f : p;
            } else {
                p = (x - getPaddingLeft() - bgRadius / 2) / (getWidth() - getPaddingLeft() - getPaddingRight() - bgRadius);
                p = p < 0 ? 0 : p;
                p = p > 1 ? 1.f : p;
            }

        } else {
            p = (getHeight() - getPaddingBottom() - bgRadius / 2 - y) / (getHeight() - getPaddingTop() - getPaddingBottom() - bgRadius);
            p = p < 0 ? 0 : p;
            p = p > 1 ? 1.f : p;
        }
        // Example: width 300, no padding, bgRadius 32: x = 150 gives (150 - 16) / 268 = 0.5, so
        // progress is 50; the cast truncates, so 0.999 of 100 gives 99.
        progress = ((int) (p * maxProgress));
    }

    private void updateCirclePosition() {
        // Places the circle view relative to circleParent. Vertically, its bottom ends topSpace
        // above this bar's top, found from both views' screen positions. Horizontally, its center
        // lines up with the thumb x, found from getProgressLength and this bar's own padding and
        // width. Only touch handling calls it, setProgress does not.
        if (circleView == null || circleParent == null) {
            return;
        }
        int[] circleLoc = new int[2];
        circleParent.getLocationOnScreen(circleLoc);


        int[] location = new int[2];
        getLocationOnScreen(location);
        circleView.setTranslationY(location[1] - circleLoc[1] - circleView.getBigDiam() - topSpace);

        // The direction here comes from the parent's layout direction, not from the rtl field.
        if (LayoutDirection.RTL == circleParent.getLayoutDirection()) {
            translationX = getWidth() - getPaddingRight() - bgRadius / 2 - getProgressLength() - circleView.getBigDiam() / 2;
            circleView.setTranslationX(translationX);
        } else {
            translationX = getPaddingLeft() + bgRadius / 2 + getProgressLength() - circleView.getBigDiam() / 2;
            circleView.setTranslationX(translationX);
        }

    }

    private PointF getPointLocation() {
        // Finds the thumb center from getProgressLength, the same way onDraw does. The cross
        // coordinate is the padded edge plus bgRadius / 2, not the view's center.
        if (horizontal) {
            if (rtl) {
                pointLocation.y = getPaddingTop() + bgRadius / 2;
                pointLocation.x = getWidth() - getPaddingRight() - bgRadius / 2 - getProgressLength();
            } else {
                pointLocation.y = getPaddingTop() + bgRadius / 2;
                pointLocation.x = getPaddingLeft() + bgRadius / 2 + getProgressLength();
            }
        } else {
            pointLocation.x = getPaddingLeft() + bgRadius / 2;
            pointLocation.y = getHeight() - getPaddingBottom() - bgRadius / 2 - getProgressLength();
        }
        return pointLocation;
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 2;
        horizontal = (orientation == 0);
    }

    /**
     * Negates the value when orientation is 1. The vertical layout already counts upward from the
     * bottom, so a bar filled there reads negative; callbacks receive the un-negated value.
     */
    public int getProgress() {
        return 1 == orientation ? -progress : progress;
    }

    public int getProgressLength() {
        int progressLength = 0;
        // Only progress 0..maxProgress gives a length; any other value gives 0 and puts the thumb
        // at the start end. The arithmetic is integer, for example 50 * 268 / 100 = 134.
        if (progress >= 0 && progress <= maxProgress) {
            if (horizontal) {
                progressLength = progress * (getWidth() - getPaddingLeft() - getPaddingRight() - bgRadius) / maxProgress;
            } else {
                progressLength = progress * (getHeight() - getPaddingTop() - getPaddingBottom() - bgRadius) / maxProgress;
            }
        }
        return progressLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of this thickness difference is cut from each side across the track, so the
        // progress bar sits centered inside the background.
        float p = bgRadius - progressRadius;
        float ptX, ptY;
        if (horizontal) {
            bgRect.top = (getPaddingTop());
            bgRect.bottom = (getHeight() - getPaddingBottom());
            bgRect.left = (getPaddingLeft());
            bgRect.right = (getWidth() - getPaddingRight());
            canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);
            //draw progress
            if (rtl) {
                progressRect.top = (getPaddingTop() + p / 2);
                progressRect.bottom = (getHeight() - getPaddingBottom() - p / 2);
                progressRect.right = (getWidth() - getPaddingRight() - p / 2);
                // The bar extends progressRadius beyond the progress length, so its rounded cap
                // stays visible even at progress 0.
                progressRect.left = progressRect.right - getProgressLength() - progressRadius;
            } else {
                progressRect.top = (getPaddingTop() + p / 2);
                progressRect.bottom = (getHeight() - getPaddingBottom() - p / 2);
                progressRect.left = (getPaddingLeft() + p / 2);
                progressRect.right = progressRect.left + getProgressLength() + progressRadius;
            }
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
            // The thumb center is half the progress thickness back from the bar's moving end.
            // Example: bgRadius 32, progressRadius 28, no padding, width 300, progress 50: left =
            // 2 and right = 2 + 134 + 28 = 164, so ptX = 150, matching getPointLocation's 16 +
            // 134.
            ptX = rtl ? progressRect.left + progressRadius / 2 : progressRect.right - progressRadius / 2;
            ptY = getPaddingTop() + bgRadius / 2;
        } else {
            bgRect.top = (getPaddingTop());
            bgRect.bottom = (getHeight() - getPaddingBottom());
            bgRect.left = (getPaddingLeft());
            bgRect.right = (getWidth() - getPaddingRight());
            //Draw background
            canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);
            //draw progress
            progressRect.left = (getPaddingLeft() + p / 2);
            progressRect.right = (getWidth() - getPaddingRight() - p / 2);
            progressRect.bottom = (getHeight() - getPaddingBottom() - p / 2);
            // Vertically the bar grows upward from the bottom inset, by the same length plus cap
            // as the horizontal case.
            progressRect.top = progressRect.bottom - getProgressLength() - progressRadius;
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
            ptX = bgRect.left + bgRadius / 2;
            ptY = progressRect.top + progressRadius / 2;
        }
        canvas.drawCircle(ptX, ptY, pointRadius / 2, pointPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 is View.LAYOUT_DIRECTION_RTL; the flag feeds updateProgress, getPointLocation and
        // onDraw.
        rtl = (1 == getLayoutDirection());
    }

    /**
     * Every press moves progress to the touched point at once and reports it to onStartTracking. A
     * press on the thumb also starts a drag immediately, while one elsewhere becomes a drag after
     * moving past the slop along the main axis. All events are consumed so the rest of the gesture
     * arrives here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF pl = getPointLocation();
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box is the square around the thumb center, reaching half the thumb
                // diameter plus the slop on each side.
                if (eventX > pl.x - pointRadius / 2 - mTouchSlop && eventX < pl.x + pointRadius / 2 + mTouchSlop
                        && eventY > pl.y - pointRadius / 2 - mTouchSlop && eventY < pl.y + pointRadius / 2 + mTouchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = eventX;
                downY = eventY;
                updateProgress(eventX, eventY);
                updateCirclePosition();
                invalidate();
                if (callback != null) {
                    callback.onStartTracking(progress);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(eventX, eventY);
                    invalidate();
                    // The circle view follows the thumb on each drag step.
                    updateCirclePosition();
                    if (callback != null) {
                        callback.onProgressChanged(this, progress);
                    }
                } else {
                    // Compared with the down point, so slow movement in small steps still starts
                    // a drag. The move that starts the drag does not change progress yet.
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
                // A release or cancel that stayed within the slop of the press sets progress again
                // from the final position, which is less than a slop away from where the press
                // already put it.
                if (!dragging) {
                    if (eventX > downX - mTouchSlop && eventX < downX + mTouchSlop
                            && eventY > downY - mTouchSlop && eventY < downY + mTouchSlop) {
                        updateProgress(eventX, eventY);
                        updateCirclePosition();
                        invalidate();
                    }
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (callback != null) {
                    // Fires at the end of every gesture, including cancel, with the current
                    // progress.
                    callback.onStopTracking(progress);
                }
                break;
        }
        lastX = eventX;
        lastY = eventY;
        return true;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Values below 1 become 1, which keeps the division in getProgressLength valid; the
        // current progress is not rescaled.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * Only stores the two views; the circle first moves when the next touch changes progress.
     */
    public void setCircleView(CircleShadowView circleView, ViewGroup p) {
        this.circleView = circleView;
        this.circleParent = p;
    }

    /**
     * Stores the value without clamping and redraws. An out-of-range value draws the thumb at the
     * start end, and neither the callback nor the circle view is updated.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Fallback values: progress 0 of 100, horizontal orientation, fixed colors, and sizes given in
     * dp and passed through DensityUtils.dip2px when constructed.
     */
    public static class Defaults {
        private int progress = 0;
        private int maxProgress = 100;
        private int orientation = 0;
        private int bgColor = 0xFF212121;
        private int progressColor = 0xFF808080;
        private int pointColor = 0xFFFFFFFF;

        private int bgRadius;
        private int progressRadius;
        private int pointRadius;
        private int topSpace;


        public Defaults(Context context) {
            bgRadius = DensityUtils.dip2px(context, 16);
            progressRadius = DensityUtils.dip2px(context, 14);
            pointRadius = DensityUtils.dip2px(context, 8);
            topSpace = DensityUtils.dip2px(context, 24);
        }
    }

    /**
     * onProgressChanged fires only on drag moves; a press or tap that changes progress reports it
     * through onStartTracking or onStopTracking instead.
     */
    public interface ProgressListener {
        void onProgressChanged(VHSeekBar seekBar, int progress);

        void onStartTracking(int progress);

        void onStopTracking(int progress);
    }

}
