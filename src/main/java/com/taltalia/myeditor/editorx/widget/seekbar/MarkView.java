/*
 * Draws the slider background: a pill-shaped strip of height markBgHeight across the full width,
 * markNum dots spaced evenly along its centre line, and a text label under each dot. Settings come
 * from a Builder, as MarkSeekBar does, or from MarkSeekBar XML attributes with Builder defaults.
 * onMeasure sets the height to strip plus gap plus one text line and records the layout direction,
 * which onDraw uses to reverse label order. The first and last dots sit at the centres of the
 * strip's round ends, matching the thumb range MarkSeekBar sets up.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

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
 * 自定义进度条
 */
public class MarkView extends View {
    private Paint mPaint = new Paint();
    private int markBgHeight;    //进度条 背景的高度
    private int markNum = 7;          //进度条 标记数量
    private int markEvenRadius = 1;   //进度条 偶数标记半径
    private int markOddRadius = 2;    //进度条 奇数标记半径
    /**
     * Field initialisers run after the View constructor, so getContext() is already set here;
     * loadAttrs or applyBuilder replaces these values.
     */
    private int markTextSize = DensityUtils.sp2px(getContext(), 10); //进度条 标记数量 Text 大小
    private int markTextBgSpace = DensityUtils.sp2px(getContext(), 12); //进度条 Text到背景线之间的间距
    private int markColor = Color.parseColor("#363636");        //进度条 颜色
    private int markTextColor = Color.parseColor("#e6e6e6");    //进度条 Text 颜色
    private int bgColor = Color.parseColor("#999999");    //进度条 背景颜色
    private int width;   //进度条 背景宽度，整个view
    private CharSequence[] markTexts; //进度条 text 数组
    /**
     * Reused on every draw so onDraw allocates no rectangle.
     */
    private RectF rectF = new RectF();
    private int circleX;
    private int circleY;
    private int radius;  //圆半径
    private int textBaseline;

    private boolean isRtl = false;

    public MarkView(Context context) {
        super(context);
        loadAttrs(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(context, attrs);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(context, attrs);
    }

    public MarkView(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    private void loadAttrs(Context context, AttributeSet attrs) {
        Builder builder = new Builder(context);
        if (attrs == null) {
            applyBuilder(builder);
            return;
        }
        // Reads the MarkSeekBar styleable, so one set of attributes configures both views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarkSeekBar);
        markBgHeight = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_bg_height, builder.markBgHeight);
        markNum = typedArray.getInt(
                R.styleable.MarkSeekBar_msb_mark_num, builder.markNum);
        markEvenRadius = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_even_radius, builder.markEvenRadius);
        markOddRadius = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_odd_radius, builder.markOddRadius);
        markColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_color, builder.markColor);
        markTextColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_text_color, builder.markTextColor);
        bgColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_bg_color, builder.bgColor);
        markTextSize = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_text_size, builder.markTextSize);
        markTextBgSpace = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_text_bg_space, builder.markTextBgSpace);
        // Gives null when the attribute is absent, so the Builder's default texts are used then.
        markTexts = typedArray.getTextArray(
                R.styleable.MarkSeekBar_msb_mark_text_array);
        if (markTexts == null) {
            markTexts = builder.markTexts;
        }
        typedArray.recycle();
    }

    private void applyBuilder(Builder builder) {
        markBgHeight = builder.markBgHeight;
        markNum = builder.markNum;
        markEvenRadius = builder.markEvenRadius;
        markOddRadius = builder.markOddRadius;
        markColor = builder.markColor;
        markTextColor = builder.markTextColor;
        bgColor = builder.bgColor;
        markTextSize = builder.markTextSize;
        markTextBgSpace = builder.markTextBgSpace;
        markTexts = builder.markTexts;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is read again on every draw, so a re-layout moves the marks.
        width = getMeasuredWidth();

        //填充背景
        rectF.left = 0;
        rectF.right = width;
        rectF.top = 0;
        rectF.bottom = markBgHeight;
        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        // A corner radius of half the height gives the strip semicircular ends.
        canvas.drawRoundRect(rectF, markBgHeight / 2, markBgHeight / 2, mPaint);

        circleY = markBgHeight / 2;
        mPaint.setTextSize(markTextSize);
        // Half the font height places the baseline below the gap; e.g. strip 56, gap 24, font
        // height 30 give a baseline of 56 + 24 + 15 = 95.
        int mTextHeight = (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top) / 2;
        textBaseline = markBgHeight + markTextBgSpace + mTextHeight;

        //绘制mark
        for (int i = 0; i < markNum; i++) {
            mPaint.setColor(markColor);
            // Marks 0, 2, 4 and so on use the even radius; marks 1, 3, 5 and so on use the odd
            // one.
            radius = (i % 2 == 0 ? markEvenRadius : markOddRadius);
            int len = markBgHeight;
            // The first mark is handled apart so that with markNum 1 the division by markNum - 1
            // is never reached.
            if (i == 0) {
                //对齐Progress处理
                circleX = len / 2;
            } else {
                // E.g. width 600, len 56, markNum 7: mark 3 lands at 544 * 3 / 6 + 28 = 300, and
                // mark 6 at 572, the centre of the right end.
                circleX = (width - len) * i / (markNum - 1) + len / 2;
            }
            canvas.drawCircle(circleX, circleY, radius, mPaint);
            //绘制文本
            mPaint.setColor(markTextColor);
            // In RTL the dot positions stay the same, but the labels are read from the end of the
            // array. Each label is shifted left by half its measured width to centre it on its
            // dot.
            canvas.drawText(isRtl ? markTexts[markNum-1-i].toString()
                            : markTexts[i].toString(),
                    circleX - mPaint.measureText(isRtl ? markTexts[markNum-1-i].toString()
                            : markTexts[i].toString()) / 2, textBaseline, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mPaint.setTextSize(markTextSize);
        int mTextHeight = mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top;
        // Keeps the width from super and sets the height to strip, gap and one full line of text.
        this.setMeasuredDimension(getMeasuredWidth(), markBgHeight + markTextBgSpace + mTextHeight);
        isRtl = 1 == getLayoutDirection();
    }

    public static class Builder {
        public Context context;
        public int markBgHeight;    //进度条 背景的高度
        public int markNum;          //进度条 标记数量
        public int markEvenRadius;   //进度条 偶数标记半径
        public int markOddRadius;    //进度条 奇数标记半径
        public int markColor;        //进度条 颜色
        public int markTextColor;    //进度条 Text 颜色
        public int bgColor;    //进度条 背景颜色
        public int markTextSize; //进度条 标记数量 Text 大小
        public int markTextBgSpace; //进度条 Text到背景线之间的间距
        public CharSequence[] markTexts; //进度条 text 数组

        /**
         * Leaves every field zero or null, including the context that build passes to MarkView.
         */
        public Builder() {
        }

        public Builder(Context context) {
            this.context = context;
            markBgHeight = DensityUtils.dip2px(context, 28);
            markNum = 7;
            markEvenRadius = DensityUtils.dip2px(context, 1);
            markOddRadius = DensityUtils.dip2px(context, 2);
            markColor = Color.parseColor("#363636");
            markTextColor = Color.parseColor("#e6e6e6");
            bgColor = Color.parseColor("#999999");
            markTextSize = DensityUtils.sp2px(context, 10);
            markTextBgSpace = DensityUtils.dip2px(context, 12);
            markTexts = context.getResources().getTextArray(R.array.mark_text_array);
        }

        /**
         * 设置背景的高度
         */
        public Builder setMarkBgHeight(int markBgHeight) {
            this.markBgHeight = markBgHeight;
            return this;
        }

        /**
         * 设置有多少个标记
         */
        public Builder setMarkNum(int markNum) {
            this.markNum = markNum;
            return this;
        }

        /**
         * 设置偶数标记半径
         */
        public Builder setMarkEvenRadius(int markEvenRadius) {
            this.markEvenRadius = markEvenRadius;
            return this;
        }

        /**
         * 设置奇数标记半径
         */
        public Builder setMarkOddRadius(int markOddRadius) {
            this.markOddRadius = markOddRadius;
            return this;
        }

        /**
         * 设置标记颜色
         */
        public Builder setMarkColor(int markColor) {
            this.markColor = markColor;
            return this;
        }

        public Builder setMarkTextColor(int markTextColor) {
            this.markTextColor = markTextColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setMarkTextSize(int markTextSize) {
            this.markTextSize = markTextSize;
            return this;
        }

        public Builder setMarkTextBgSpace(int markTextBgSpace) {
            this.markTextBgSpace = markTextBgSpace;
            return this;
        }

        public Builder setMarkTexts(CharSequence[] markTexts) {
            this.markTexts = markTexts;
            return this;
        }

        /**
         * Each call creates a new MarkView from the Builder's current settings.
         */
        public MarkView build() {
            return new MarkView(this);
        }
    }
}
