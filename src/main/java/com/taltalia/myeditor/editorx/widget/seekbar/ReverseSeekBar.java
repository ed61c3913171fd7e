/*
 * Draws a centered, two-way slider: a rounded track, a bar that grows from the middle of the track
 * toward a round point, and the point itself. Progress runs from -maxProgress to maxProgress, with
 * zero at the center. Attributes, or the nested Defaults, set the sizes, colors and starting
 * value. onSizeChanged then fixes the axis and the center, which onDraw, getPointLocation and
 * updateProgressFromTouch all measure from. onTouchEvent turns a drag on the point, or a tap, into
 * a new progress, redraws, and reports to an OnProgressChangeListener; callbacks receive the
 * stored value, while getProgress flips its sign in vertical mode.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class ReverseSeekBar extends View {
    public static final String TAG = "ReverseSeekBar";

    /**
     * These are used as full sizes. bgRadius is both the corner radius of the track and the end
     * margin that the point stops short of. pointRadius acts as the point's diameter, since the
     * circle is drawn with half of it.
     */
    private int bgRadius;
    private int progressRadius;
    private int pointRadius;

    private int bgColor;
    private int progressColor;
    private int pointColor;

    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint pointPaint = new Paint();

    /**
     * Set only in onSizeChanged from orientation, so it stays false until the first size change.
     */
    private boolean horizontal; //是否为水平方向，否则为垂直
    /**
     * Center of the padded content area, which is where the point sits at zero progress; set in
     * onSizeChanged.
     */
    private float centerX;
    private float centerY;
    /**
     * Both branches of initAttributes assign progress, maxProgress and orientation, so these
     * initial values never survive construction.
     */
    private int progress = 50; //取值范围[-maxProgress, maxProgress]
    private int maxProgress = 100;
    private int orientation = 1; //0水平  1垂直
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();

    /**
     * Position of the previous touch event, refreshed at the end of every onTouchEvent. The MOVE
     * slop check compares against the down position, not against this.
     */
    private float lastX = -1;
    private float lastY = -1;

    //触摸阈值与按下位置
    private int mTouchSlop;
    /**
     * Position of the last ACTION_DOWN; both a tap and the start of a drag are judged against it.
     */
    private float downX = -1;
    private float downY = -1;
    //是否正在拖拽
    private boolean dragging = false;

    private OnProgressChangeListener callback;

    /**
     * onStartTrackingTouch fires on every down, even off the point. onProgressChanged fires on
     * each drag move, and onStopTrackingTouch on every up or cancel. All of them receive the
     * internal, unflipped progress.
     */
    public interface OnProgressChangeListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch(int position);

        void onProgressChanged(int position);
    }

    public ReverseSeekBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ReverseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ReverseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * The paints take their colors only here, after the color fields are resolved, so they must be
     * set after either branch.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        Defaults defaults = new Defaults(context);

        if (attrs == null) {
            applyDefaults(defaults);
        } else {
            // Any attribute missing from the XML falls back to the matching Defaults value; the
            // array is recycled after the last read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReverseSeekBar);

            progress = typedArray.getInteger(R.styleable.ReverseSeekBar_rsb_progress, defaults.progress);
            maxProgress = typedArray.getInteger(R.styleable.ReverseSeekBar_rsb_max_progress, defaults.maxProgress);
            orientation = typedArray.getInteger(R.styleable.ReverseSeekBar_rsb_orientation, defaults.orientation);
            bgColor = typedArray.getColor(R.styleable.ReverseSeekBar_rsb_bg_color, defaults.bgColor);
            progressColor = typedArray.getColor(R.styleable.ReverseSeekBar_rsb_progress_color, defaults.progressColor);
            pointColor = typedArray.getColor(R.styleable.ReverseSeekBar_rsb_point_color, defaults.pointColor);
            bgRadius = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar_rsb_bg_radius, defaults.bgRadius);
            progressRadius = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar_rsb_progress_radius, defaults.progressRadius);
            pointRadius = typedArray.getDimensionPixelSize(R.styleable.ReverseSeekBar_rsb_point_radius, defaults.pointRadius);
            typedArray.recycle();
        }

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);

        init();
    }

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
    }

    /**
     * 根据用户的触摸位置来更新progress
     */
    private void updateProgressFromTouch(float x, float y) {
        // The usable track excludes half of bgRadius at each end. Example: width 300, no padding,
        // bgRadius 40. x = 20 gives percent 0 and progress -100; x = 150 gives 0.5 and progress 0;
        // x = 280 or beyond clamps to 1 and progress 100. The int cast truncates toward zero.
        if (horizontal) {
            //progress范围设定为[-maxProgress, maxProgress]
            float percent = (x - getPaddingLeft() - bgRadius/2) / (getWidth() - getPaddingLeft() - getPaddingRight() - bgRadius);
            percent = percent < 0 ? 0 : percent;
            percent = percent > 1 ? 1 : percent;
            progress = (int) (2 * (percent - 0.5f) * maxProgress);
        } else {
            // Same mapping on y, so a touch below center gives a positive stored progress.
            float percent = (y - getPaddingTop() - bgRadius/2) / (getHeight() - getPaddingTop() - getPaddingBottom() - bgRadius);
            percent = percent < 0 ? 0 : percent;
            percent = percent > 1 ? 1 : percent;
            progress = (int) (2 * (percent - 0.5f) * maxProgress);
        }
    }

    /**
     * 获取progress对应的圆点的圆心位置
     */
    private PointF getPointLocation() {
        // Inverse of updateProgressFromTouch: the point moves off center by progress/maxProgress
        // of (half the content length minus half of bgRadius). With the example sizes, progress
        // 100 gives 150 + 130 = 280. Both halves use integer division.
        PointF p = new PointF();
        if (horizontal) {
            p.y = centerY;
            p.x = centerX + progress * 1.0f / maxProgress * ((getWidth() - getPaddingLeft() - getPaddingRight())/2 - bgRadius/2);
        } else {
            p.x = centerX;
            p.y = centerY + progress * 1.0f / maxProgress * ((getHeight() - getPaddingTop() - getPaddingBottom())/2 - bgRadius/2);
        }
        return p;
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 2;
    }

    /**
     * In vertical mode the stored value is positive below center, so it is negated here to make up
     * positive. setProgress, by contrast, stores its argument unflipped.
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

        // Half of this difference is inset on each side, narrowing the bar across the axis so it
        // sits inside the track.
        float totalRadius = bgRadius - progressRadius;

        PointF pointPosition = getPointLocation();

        if (horizontal) {
            bgRect.top = getPaddingTop();
            bgRect.bottom = getHeight() - getPaddingBottom();
            bgRect.left = getPaddingLeft();
            bgRect.right = getWidth() - getPaddingRight();
            canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);

            progressRect.top = getPaddingTop() + totalRadius / 2;
            progressRect.bottom = getHeight() - getPaddingBottom() - totalRadius / 2;
            // The bar always spans from the center to the point, extended by half of
            // progressRadius at both ends, so its direction follows the sign of progress.
            if (progress >= 0) {
                progressRect.left = centerX - progressRadius / 2;
                progressRect.right = pointPosition.x + progressRadius / 2;
            } else {
                progressRect.right = centerX + progressRadius / 2;
                progressRect.left = pointPosition.x - progressRadius / 2;
            }
        } else {
            bgRect.top = getPaddingTop();
            bgRect.bottom = getHeight() - getPaddingBottom();
            bgRect.left = getPaddingLeft();
            bgRect.right = getWidth() - getPaddingRight();
            canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);

            progressRect.left = getPaddingLeft() + totalRadius / 2;
            progressRect.right = getWidth() - getPaddingRight() - totalRadius / 2;
            if (progress >= 0) {
                progressRect.top = centerY - progressRadius / 2;
                progressRect.bottom = pointPosition.y + progressRadius / 2;
            } else {
                progressRect.bottom = centerY + progressRadius / 2;
                progressRect.top = pointPosition.y - progressRadius / 2;
            }
        }

        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);

        // Drawn last so it lies over the bar, using half of pointRadius as the radius.
        canvas.drawCircle(pointPosition.x, pointPosition.y, pointRadius / 2, pointPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The axis and center are fixed here, before onDraw and onTouchEvent read them.
        horizontal = orientation == 0;
        centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())/2;
        centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom())/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Position of the point before this event, used for the hit test on down.
        PointF point = getPointLocation();

        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Grabbing the point requires a down inside a square around its center, reaching
                // half of pointRadius plus mTouchSlop each way. A down elsewhere still reports a
                // start and may become a tap or a drag.
                if (x > (point.x - pointRadius/2) - mTouchSlop && x < (point.x + pointRadius/2) + mTouchSlop && y > (point.y - pointRadius/2) - mTouchSlop && y < (point.y + pointRadius/2) + mTouchSlop) {
                    //进度条的拖拽动作
                    dragging = true;
                    // Stops a scrolling parent from taking over the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                if (null != callback) {
                    callback.onStartTrackingTouch();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On UP, a release within slop of the down position, with no drag, counts as a
                // tap and jumps the point there. A CANCEL never counts as a tap.
                if (!dragging && action == MotionEvent.ACTION_UP && x > downX - mTouchSlop && x < downX + mTouchSlop && y > downY - mTouchSlop && y < downY + mTouchSlop) {
                    //点击
                    updateProgressFromTouch(x, y);
                    invalidate();
                }
                // Dragging is reset, and the parent may intercept again. The stop callback fires
                // for every up or cancel, whether or not anything changed.
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (null != callback) {
                    callback.onStopTrackingTouch(progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, each move recomputes progress from the finger and reports it.
                if (dragging) {
                    updateProgressFromTouch(x, y);
                    invalidate();
                    if (null != callback) {
                        callback.onProgressChanged(progress);
                    }
                } else if (Math.abs(horizontal ? x - downX : y - downY) > mTouchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Every event is consumed so the view keeps receiving the whole gesture.
        return true;
    }

    public void setCallback(OnProgressChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Takes the internal value in its unflipped sign convention. It applies no clamping and fires
     * no callback.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Fallback configuration: progress 0, range 100, orientation 0 (horizontal), fixed colors, and
     * three sizes passed through DensityUtils.dip2px.
     */
    public static class Defaults {
        private int progress;
        private int maxProgress;
        private int orientation;
        private int bgColor;
        private int progressColor;
        private int pointColor;
        private int bgRadius;
        private int progressRadius;
        private int pointRadius;

        public Defaults(Context context) {
            this.progress = 0;
            this.maxProgress = 100;
            this.orientation = 0;
            this.bgColor = 0xFF212121;
            this.progressColor = 0xFF808080;
            this.pointColor = 0xFFFFFFFF;

            this.bgRadius = DensityUtils.dip2px(context, 16f);
            this.progressRadius = DensityUtils.dip2px(context, 14f);
            this.pointRadius = DensityUtils.dip2px(context, 8f);
        }
    }

}
