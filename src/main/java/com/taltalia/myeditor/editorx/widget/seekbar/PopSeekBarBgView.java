/*
 * Draws the rounded track behind the slider: a capsule in the background colour, a dot at the
 * start end, and the max value as text near the far end. Settings come from a Builder (the path
 * PopSeekBar uses), from XML attributes read with PopSeekBar's styleable, or from Builder
 * defaults. Width is read from measurement at draw time, while height comes from configuration,
 * not layout. The layout direction recorded in onMeasure mirrors the dot and the label.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

/**
 * SeekBar弧形背景
 */
public class PopSeekBarBgView extends View {
    /**
     * 背景颜色
     */
    private int bgColor;

    /**
     * 背景宽度
     */
    private int width;

    /**
     * 背景高度
     */
    private int height;

    /**
     * SeekBar颜色
     */
    private int seekBarColor;

    /**
     * SeekBar高度
     */
    private int seekBarHeight;

    /**
     * 最大进度值
     */
    private int maxProgress;

    /**
     * 最大进度文本颜色
     */
    private int textColor;

    /**
     * Reused on every draw to avoid allocating in onDraw. Its colour, size and typeface are reset
     * on each pass.
     */
    private Paint mPaint = new Paint();

    /**
     * Bounds of the capsule, rewritten on each draw.
     */
    private RectF rectF = new RectF();

    /**
     * Set in onMeasure from the layout direction. It chooses which end holds the dot and which
     * holds the label.
     */
    private boolean rtl = false;

    /**
     * PopSeekBar's addBgView calls all six setters, so these defaults apply only to other callers.
     */
    public static class Builder {

        public Context context;

        public int bgColor;

        public int height;

        public int seekBarColor;

        public int seekBarHeight;

        public int maxProgress;

        public int textColor;

        /**
         * Converts the dp defaults to pixels for this context.
         */
        public Builder(Context context) {
            this.context = context;
            bgColor = Color.WHITE;
            height = DensityUtils.dip2px(context, 28);
            seekBarColor = 0xff3374ff;
            seekBarHeight = DensityUtils.dip2px(context, 24);
            maxProgress = 100;
            textColor = 0xffcccccc;
        }


        /**
         * All fields stay zero.
         */
        public Builder() {
        }

        /**
         * 设置背景颜色
         */
        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * 设置背景高度（单位px）
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置SeekBar颜色
         */
        public Builder setSeekBarColor(int seekBarColor) {
            this.seekBarColor = seekBarColor;
            return this;
        }

        /**
         * 设置SeekBar高度（单位px）
         */
        public Builder setSeekBarHeight(int seekBarHeight) {
            this.seekBarHeight = seekBarHeight;
            return this;
        }

        /**
         * 设置SeekBar最大进度
         */
        public Builder setMaxProgress(int maxProgress) {
            this.maxProgress = maxProgress;
            return this;
        }

        /**
         * 设置SeekBar最大进度的字体颜色
         */
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }



        /**
         * The resulting view takes only these values and reads no XML attributes.
         */
        public PopSeekBarBgView build() {
            return new PopSeekBarBgView(this);
        }
    }

    public PopSeekBarBgView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PopSeekBarBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PopSeekBarBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Skips attribute parsing and copies the builder's fields directly.
     */
    public PopSeekBarBgView(Builder builder) {
        super(builder.context);
        applyConfig(builder);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Builder builder = new Builder(context);
        if (null == attrs) {
            applyConfig(builder);
            return;
        }
        // Shares PopSeekBar's styleable, so the same attribute names style both views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopSeekBar);
        // SeekBar外层背景色
        bgColor = typedArray.getColor(R.styleable.PopSeekBar_psb_bg_color, builder.bgColor);
        height = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_bg_height, builder.height);
        seekBarColor = typedArray.getColor(R.styleable.PopSeekBar_psb_seek_bar_color, builder.seekBarColor);
        seekBarHeight = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_seek_bar_height, builder.seekBarHeight);
        maxProgress = typedArray.getInteger(R.styleable.PopSeekBar_psb_max_progress, builder.maxProgress);
        textColor = typedArray.getColor(R.styleable.PopSeekBar_psb_bg_max_progress_color, builder.textColor);
        typedArray.recycle();
    }

    /**
     * 应用配置
     */
    private void applyConfig(Builder config) {
        bgColor = config.bgColor;
        height = config.height;
        seekBarColor = config.seekBarColor;
        seekBarHeight = config.seekBarHeight;
        maxProgress = config.maxProgress;
        textColor = config.textColor;
    }

    /**
     * Shortcut that starts from the context-based defaults.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken at draw time so the shape follows the current layout width.
        width = getMeasuredWidth();
        // ------- 最底部的弧形背景 -------
        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true);
        rectF.left = 0;
        rectF.right = width;
        rectF.top = 0;
        rectF.bottom = height;
        // A radius of height / 2 gives fully round ends: a height of 28 gives a radius of 14.
        canvas.drawRoundRect(rectF, height / 2, height / 2, mPaint);

        mPaint.setColor(seekBarColor);
        // The dot sits height / 2 in from the start end. That is where PopSeekBar places the thumb
        // centre at progress 0.
        if (rtl) {
            // SeekBar小圆点
            canvas.drawCircle(width - height / 2, height / 2, seekBarHeight / 2, mPaint);
        } else {
            // SeekBar小圆点
            canvas.drawCircle(height / 2, height / 2, seekBarHeight / 2, mPaint);
        }
        // 文本
        mPaint.setColor(textColor);
        // Text size and font are set on every draw, after the two fills above.
        mPaint.setTextSize(DensityUtils.sp2px(getContext(), 14));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.oswald_n));
        // 计算基线（让文字在正中间）
        int baseLine;
        float startDrawX;
        String text;
        if (rtl) {
            text = String.valueOf(maxProgress);
            // In RTL the label is centred 12 dp plus half its width from the left edge.
            // Align.CENTER makes x the text's midpoint.
            startDrawX = DensityUtils.dip2px(getContext(), 12) + mPaint.measureText(String.valueOf(maxProgress)) / 2;
        } else {
            text = String.valueOf(maxProgress);
            // In LTR the label is mirrored to the right edge with the same 12 dp inset.
            startDrawX = width - DensityUtils.dip2px(getContext(), 12) - mPaint.measureText(String.valueOf(maxProgress)) / 2;
        }
        // This centres the font's top-to-bottom box on height / 2. With top −20, bottom 5 and
        // height 28: 14 + 12 − 5 = 21.
        baseLine = height / 2 + (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top) / 2 - mPaint.getFontMetricsInt().bottom;
        canvas.drawText(text, startDrawX, baseLine, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 is View.LAYOUT_DIRECTION_RTL. The value takes effect at the next draw.
        rtl = (1 == getLayoutDirection());
    }

    public void setBgColor(int bgColor) {
        // Each setter stores the value and invalidates, so the change shows on the next frame.
        this.bgColor = bgColor;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setSeekBarColor(int seekBarColor) {
        this.seekBarColor = seekBarColor;
        invalidate();
    }
}
