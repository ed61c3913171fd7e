/*
 * Implements a SeekBar that draws its progress number at the thumb and can be set to 90 or 270
 * degrees. In the layout editor preview it rotates its own canvas and swaps measured and changed
 * sizes. At run time it draws unrotated and, when the angle changes, asks a VerticalSeekBarWrapper
 * parent to refresh. getProgress clamps every read to between minProgress and 100, and that
 * clamped value is what gets drawn and passed to the touch listener. Touches report start, move
 * and end to an OnSeekBarTouchListener, and the number is hidden from the first move until the
 * finger lifts or the gesture is cancelled.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

/**
 * 支持垂直显示的,自定义字体大小的SeekBar组件. 重写自android.widget.SeekBar类,所以配置方式几乎一模一样
 *
 */
public class FontSizeSeekBar extends AppCompatSeekBar {

    /**
     * One of 0, 90 or 270. Only 90 and 270 are accepted from XML or setRotationAngle, so 0 means
     * no valid rotation was given.
     */
    private int rotationAngle; // 当前进度条的放置角度
    /**
     * Snapshot of the clamped progress, refreshed on each touch event and on each draw.
     */
    private int progressValue; // 进度条当前的进度值
    private int minProgress; // 进度条最小进度值, 默认为0
    private float textSize; // 字体大小
    private int mTextColor; //字体颜色
    private int thumbResId; //拖动块的资源id
    private int progressDrawableResId; //进度条的资源id - 整体
    /**
     * Set in onDraw from the thumb bounds, with x and y swapped when rotated; touch callbacks
     * receive the values from the most recent draw.
     */
    private int thumbCenterX; //Thumb中心点的x坐标
    private int thumbCenterY; //Thumb中心点的y坐标

    private Paint textPaint; // 用于专门绘制进度值的Paint
    private Rect textBounds; //用于放置绘制文本的时候使用的矩形
    private Rect thumbBounds; // 保存滑块的bounds区域
    private OnSeekBarTouchListener callback;
    /**
     * True from the first ACTION_MOVE until up or cancel; while it is true the number is not
     * drawn.
     */
    private boolean isTracking; //判断是否处于时刻跟踪状态

    /**
     * Without attributes textSize stays 0 and both resource ids stay -1, so neither the thumb nor
     * the progress drawable is replaced.
     */
    public FontSizeSeekBar(Context context) {
        super(context);
        rotationAngle = 0;
        progressValue = 0;
        minProgress = 0;
        mTextColor = 0xFFEDEFF5;
        thumbResId = -1;
        progressDrawableResId = -1;
        textBounds = new Rect();

        initAttributes(context, null, 0, 0);
    }

    public FontSizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotationAngle = 0;
        progressValue = 0;
        minProgress = 0;
        mTextColor = 0xFFEDEFF5;
        thumbResId = -1;
        progressDrawableResId = -1;
        textBounds = new Rect();

        initAttributes(context, attrs, 0, 0);
    }

    public FontSizeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rotationAngle = 0;
        progressValue = 0;
        minProgress = 0;
        mTextColor = 0xFFEDEFF5;
        thumbResId = -1;
        progressDrawableResId = -1;
        textBounds = new Rect();

        initAttributes(context, attrs, defStyle, 0);
    }

    /**
     * 初始化各项参数设置
     *
     * @param context
     * @param attrs
     * @param defStyle
     * @param defStyleRes
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // 0 is the left-to-right direction. Forcing it keeps the bar from mirroring in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(this, 0);
        // 获得自定义属性.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontSizeSeekBar, defStyle, defStyleRes);
            mTextColor = a.getColor(R.styleable.FontSizeSeekBar_fsb_text_color, mTextColor);
            // getDimensionPixelSize returns whole pixels, which are stored in the float field; the
            // default is 10 sp.
            textSize = a.getDimensionPixelSize(R.styleable.FontSizeSeekBar_fsb_text_size, DensityUtils.sp2px(context, 10.0F));
            //thumb和progressDrawable默认的就设置好了
            thumbResId = a.getResourceId(R.styleable.FontSizeSeekBar_android_thumb, R.drawable.circle_thumb);
            progressDrawableResId = a
                    .getResourceId(R.styleable.FontSizeSeekBar_android_progressDrawable, R.drawable.custom_seekbar_progress);
            minProgress = a.getInt(R.styleable.FontSizeSeekBar_fsb_min_progress, 0);
            // Angles other than 90 or 270 are ignored here rather than rejected, which leaves the
            // angle at 0.
            int userAttrRotation = a.getInteger(R.styleable.FontSizeSeekBar_fsb_rotation, 0);
            if (isValidRotation(userAttrRotation)) {
                rotationAngle = userAttrRotation;
            }
            a.recycle();
        }

        // 设置文本矩形
        textBounds = new Rect();

        //初始化Paint对象
        textPaint = new Paint();
        textPaint.setColor(mTextColor); //定义颜色
        textPaint.setAntiAlias(true); //抗锯齿
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.oswald_n)); //定义字体
        textPaint.setTextSize(textSize); //定义字体尺寸
        textPaint.setTextAlign(Paint.Align.CENTER); //居中显示

        //设置seekBar的进度值
        progressValue = getProgress();
        setProgress(progressValue);
        //设置Thumb与进度背景条
        if (thumbResId != -1) {
            setThumb(ContextCompat.getDrawable(context, thumbResId));
        }
        if (progressDrawableResId != -1) {
            setProgressDrawable(ContextCompat.getDrawable(context, progressDrawableResId));
        }
    }

    /**
     * 验证角度:90, 270
     *
     * @param rotation
     * @return
     */
    private static boolean isValidRotation(int rotation) {
        return rotation == 90 || rotation == 270;
    }

    /**
     * 通知父类不要拦截触摸事件
     */
    private void requestParentIntercept(boolean intercept) {
        // Passing true stops ancestors such as scrolling containers from intercepting the gesture;
        // passing false releases that hold.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(intercept);
        }
    }

    /**
     * 非编辑模式下，则返回true
     *
     * @return
     */
    boolean isRuntimeMode() {
        // isInEditMode is true only in the layout editor preview.
        return !isInEditMode();
    }

    @Override
    public int getProgress() {
        // Locks on this, the same monitor used by the synchronized onDraw, onMeasure and
        // setProgress.
        synchronized (this) {
            int progress = super.getProgress();
            // The upper bound is fixed at 100 regardless of getMax(). With minProgress 10, a
            // stored 5 reads as 10, 150 reads as 100, and 40 stays 40.
            return progress < minProgress ? minProgress : (progress >= 100 ? 100 : progress);
        }
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Only the editor preview rotates the canvas; at run time the bar is drawn as a normal
        // horizontal one.
        if (!isRuntimeMode()) {
            // 在编辑模式,则需要调整画布
            switch (rotationAngle) {
                case 90:
                    // 默认为0,在编辑模式下调整视图:
                    canvas.rotate(90.0F);
                    // The translate after the rotation brings the rotated drawing back inside the
                    // view's bounds.
                    canvas.translate(0, -super.getWidth());
                    break;
                case 270:
                    // 默认为0,在编辑模式下调整视图:
                    canvas.rotate(-90.0F);
                    // 上移
                    canvas.translate(-super.getHeight(), 0);
                    break;
            }
        }
        super.onDraw(canvas);

        //更新thumbBounds值
        thumbBounds = getThumb().getBounds();
        //计算thumb的中心点X、Y坐标,未旋转与旋转时分别取值
        if (rotationAngle == 0) {
            thumbCenterY = thumbBounds.centerY();
            thumbCenterX = thumbBounds.centerX();
        } else {
            thumbCenterY = thumbBounds.centerX();
            thumbCenterX = thumbBounds.centerY();
        }

        //这里需要处理thumb文本的绘制
        drawProgressText(canvas);
    }

    //绘制进度值
    private void drawProgressText(Canvas canvas) {
        //当seekBar处于跟踪状态的时候是不绘制文本的
        if (!isTracking) {
            // The drawn text is the clamped progress, for example "42".
            progressValue = getProgress();
            String text = "" + progressValue;
            //测量文本边界
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            if (rotationAngle != 0) {
                //需要对Canvas画布进行旋转，这里只需要设置统一旋转，无需分是哪种旋转
                Matrix matrix = new Matrix();
                // Rotates by 360 - angle, which is 270 for a 90° bar and 90 for a 270° bar, around
                // the point where the text is then drawn. setMatrix replaces the canvas's current
                // matrix instead of combining with it.
                matrix.setRotate(360 - rotationAngle, textBounds.height() / 2 + thumbCenterY, thumbCenterX);
                canvas.setMatrix(matrix);
                switch (rotationAngle) {
                    case 90:
                        canvas.drawText(text, textBounds.height() / 2 + thumbCenterY, thumbCenterX + textBounds.height() / 2, textPaint);
                        break;
                    case 270:
                        Paint.FontMetricsInt fontAttributes = textPaint.getFontMetricsInt();
                        // For 270 the vertical offset uses half of the font's bottom metric
                        // instead of half the text height.
                        canvas.drawText(text, textBounds.height() / 2 + thumbCenterY, thumbCenterX + fontAttributes.bottom / 2, textPaint);
                        break;
                    default:
                        break;
                }
            } else {
                // Unrotated, the centered text is shifted right and down by half its height. A 20
                // px tall number with the thumb center at (100, 30) is drawn at (110, 40).
                canvas.drawText(text, textBounds.height() / 2 + thumbCenterX, thumbCenterY + textBounds.height() / 2, textPaint);
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.isRuntimeMode()) { // runtime mode
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else { // edit mode
            // The preview measures with the specs swapped and then swaps the result, so a vertical
            // bar previews with width and height exchanged.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            ViewGroup.LayoutParams lp = getLayoutParams();
            // A fixed layout height is non-negative, unlike the negative MATCH_PARENT and
            // WRAP_CONTENT constants, and is used as the measured height when present.
            if (isInEditMode() && lp != null && lp.height >= 0) {
                setMeasuredDimension(super.getMeasuredHeight(), lp.height);
            } else {
                setMeasuredDimension(super.getMeasuredHeight(), super.getMeasuredWidth());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.isRuntimeMode()) {
            super.onSizeChanged(w, h, oldw, oldh);
        } else {
            // Swaps the sizes to match the swapped measurement done in onMeasure.
            super.onSizeChanged(h, w, oldh, oldw);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // In the preview, each progress change re-runs onSizeChanged so the swapped size is
        // applied again.
        if (!this.isRuntimeMode()) {
            this.refreshSize();
        }
    }

    /**
     * 设置进度条方向
     */
    public void setRotationAngle(int rotation) {
        // Unlike the XML path, an invalid angle throws here, so 0 cannot be set through this
        // method. An unchanged angle returns without any relayout.
        if (isValidRotation(rotation)) {
            if (this.rotationAngle == rotation) {
                return;
            }
            this.rotationAngle = rotation;
        } else {
            throw new IllegalArgumentException("Invalid angle specified :" + rotation);
        }
        // 重绘
        if (this.isRuntimeMode()) {
            // 在运行时模式,需要更新整体框架布局
            VerticalSeekBarWrapper wrapper = this.getWrapper();
            // Only a direct VerticalSeekBarWrapper parent is refreshed; with any other parent
            // nothing is relaid out at run time.
            if (wrapper != null) {
                wrapper.refreshRotation();
            }
        } else {
            this.requestLayout();
        }
    }

    private void refreshSize() {
        // Passes the current size with 0 for the old values; onSizeChanged swaps them in edit
        // mode.
        this.onSizeChanged(super.getWidth(), super.getHeight(), 0, 0);
    }

    private VerticalSeekBarWrapper getWrapper() {
        ViewParent parent = this.getParent();
        if (parent instanceof VerticalSeekBarWrapper) {
            return (VerticalSeekBarWrapper) parent;
        }
        return null;
    }

    /**
     * 设置Thumb
     */
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //更新progressValue值
        progressValue = getProgress();
        return handleTouch(event);
    }

    private boolean handleTouch(MotionEvent event) {
        // Callbacks and the parent-intercept changes happen only when the superclass consumed the
        // event.
        boolean handled = super.onTouchEvent(event);
        if (handled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != callback) {
                        callback.onTouchStart();
                    }
                    requestParentIntercept(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move hides the number until the gesture ends.
                    startTracking();
                    if (null != callback) {
                        // thumbCenterX and thumbCenterY come from the last onDraw, not from this
                        // event.
                        callback.onTouchMove(this, progressValue, thumbCenterX, thumbCenterY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTracking();
                    if (null != callback) {
                        callback.onTouchEnd(progressValue);
                    }
                    requestParentIntercept(false);
                    break;
            }
        }
        return handled;
    }

    private void startTracking() {
        isTracking = true;
    }

    private void stopTracking() {
        isTracking = false;
    }

    public void setCallback(OnSeekBarTouchListener callback) {
        this.callback = callback;
    }

    /**
     * onTouchStart is called on a handled down, onTouchMove on each handled move with the snapshot
     * progress and thumb center, and onTouchEnd on up or cancel.
     */
    public interface OnSeekBarTouchListener {

        void onTouchStart();

        void onTouchMove(FontSizeSeekBar fontSizeSeekBarNew, int progress, int thumbX, int thumbY);

        void onTouchEnd(int progress);
    }
}
