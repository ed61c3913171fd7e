/*
 * Draws a square view holding a filled circle, with a shadow drawable behind it, an optional
 * stroked border and optional centered text. Values come either from XML attributes through
 * readAttributes or from a CircleShadowBuilder through copyFrom, and the builder's constructor
 * supplies the defaults for both paths. Every constructor ends in init, which loads the shadow
 * drawable that onDraw needs. The side length is diameter plus padding on each side, and
 * onMeasure, getBigDiam and the shadow bounds all use it.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class CircleShadowView extends View {

    /**
     * Shared by the circle fill and the text, and onDraw sets the color before each use.
     */
    private Paint mPaint = new Paint();
    private int   bgColor;         // bg backgroundColor
    private int   diameter;        // 相对于阴影的 diameter
    private int   textSize;
    private int   textColor;
    private String    text;
    private Drawable  shadowDrawable;
    private Paint     borderPaint = new Paint();
    private int       borderColor;
    private int       borderWidth;
    /**
     * Space around the circle where the shadow shows. Changing this public field does not trigger
     * a new measure or redraw.
     */
    public  int       padding     = DensityUtils.dip2px(getContext(), 8);
    private Rect      drawableBounds = new Rect();
    private RectF borderRect = new RectF();

    public CircleShadowView(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public CircleShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircleShadowView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Takes its values from the builder, so XML attributes play no part here.
     */
    public CircleShadowView(CircleShadowBuilder builder) {
        super(builder.context);
        copyFrom(builder);
        init();
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // 获取默认值
        CircleShadowBuilder defaultValueBuilder = new CircleShadowBuilder(context);
        // With no attributes, as in the code-only constructor, all values are the builder
        // defaults.
        if (attrs == null) {
            copyFrom(defaultValueBuilder);
            init();
            return;
        }
        // Each attribute falls back to the builder default. text has no default, so it stays null
        // unless set, and then no text is drawn.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleShadowView);
        bgColor = typedArray.getColor(R.styleable.CircleShadowView_csv_bg_color, defaultValueBuilder.bgColor);

        borderColor = typedArray.getColor(R.styleable.CircleShadowView_csv_border_color,
                                          defaultValueBuilder.borderColor);

        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleShadowView_csv_border_width,
                                                       defaultValueBuilder.borderWidth);

        diameter = typedArray.getDimensionPixelSize(R.styleable.CircleShadowView_csv_bg_diam,
                                                    defaultValueBuilder.diameter);

        textSize = typedArray.getDimensionPixelSize(R.styleable.CircleShadowView_csv_text_size,
                                                    defaultValueBuilder.textSize);

        textColor = typedArray.getColor(R.styleable.CircleShadowView_csv_text_color,
                                        defaultValueBuilder.textColor);

        text = typedArray.getString(R.styleable.CircleShadowView_csv_text);
        typedArray.recycle();

        init();
    }

    /**
     * The builder has no setters for border or text, so a built view keeps the default border and
     * shows no text until setText is called.
     */
    private void copyFrom(CircleShadowBuilder builder) {
        this.bgColor = builder.bgColor;
        this.borderColor = builder.borderColor;
        this.borderWidth = builder.borderWidth;
        this.bgColor = builder.bgColor;
        this.diameter = builder.diameter;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.text = builder.text;
    }

    /**
     * Uses the same square as the circle. The stroke is centered on that edge, so half of
     * borderWidth falls into the padding.
     */
    private void drawBorder(Canvas canvas) {
        borderRect.left = padding;
        borderRect.right = diameter + padding;
        borderRect.top = padding;
        borderRect.bottom = diameter + padding;
        canvas.drawRoundRect(borderRect, diameter, diameter, borderPaint);
    }

    /**
     * Covers the whole view, padding included. For example, diameter 88 and padding 16 give a
     * 120-pixel square.
     */
    private void drawShadow(Canvas canvas) {
        drawableBounds.left = 0;
        drawableBounds.right = diameter + padding * 2;
        drawableBounds.top = 0;
        drawableBounds.bottom = diameter + padding * 2;
        shadowDrawable.setBounds(drawableBounds);
        shadowDrawable.draw(canvas);
    }

    private void init() {
        shadowDrawable = this.getResources().getDrawable(R.drawable.csb_top_circle_shaodw_bg);
    }

    public static CircleShadowBuilder builder(Context context) {
        return new CircleShadowBuilder(context);
    }

    /**
     * Equals the measured side, so callers can lay out around the view before it is measured.
     */
    public int getBigDiam() {
        return diameter + padding * 2;
    }

    /**
     * Paints in layers: shadow, then fill, then border, then text, each over the one before.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画阴影
        drawShadow(canvas);
        // 画圆
        mPaint.setAntiAlias(true);
        mPaint.setColor(bgColor);
        // Integer division: diameter 45 gives r 22, so the circle loses half a pixel.
        final int r = diameter / 2;
        canvas.drawCircle(padding + r, padding + r, r, mPaint);
        // 画边框
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Skipped at zero because a stroke width of 0 draws a hairline rather than nothing.
        if (borderWidth > 0) {
            drawBorder(canvas);
        }
        // 有文本
        if (!TextUtils.isEmpty(text)) {
            // 写字
            mPaint.setTextSize(textSize);
            mPaint.setColor(textColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(ResourcesCompat.getFont(getContext(),
                                            R.font.oswald_n));
            // The baseline sits at the center plus half the font height, minus its bottom.
            // Example: top -30 and bottom 8 give 19 - 8 = 11, so a center of 60 puts the baseline
            // at 71.
            canvas.drawText(text, diameter / 2 + padding, diameter / 2 + padding
                                                          + (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top) / 2
                                                          - mPaint.getFontMetricsInt().bottom, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are overridden, so the view is always realDiam square whatever its
        // parent asks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realDiam = diameter + padding * 2;
        setMeasuredDimension(realDiam, realDiam);
    }

    /**
     * Only a redraw is needed, because the size does not depend on color or text.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // 重绘
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // 重绘
        this.invalidate();
    }

    public static class CircleShadowBuilder {
        private Context context;
        private int     bgColor;         // bg backgroundColor
        private int     diameter;        // 相对于阴影的 diameter
        private int     textSize;
        private int     textColor;
        private String  text;
        private int     borderColor;
        private int     borderWidth;

        public CircleShadowBuilder(Context context) {
            this.context = context;
            // Defaults used by both the XML and the builder paths.
            bgColor = 0xFFFEFFFE;
            borderColor = Color.WHITE;
            borderWidth = DensityUtils.dip2px(context, 3);
            diameter = DensityUtils.dip2px(context, 44);
            textSize = DensityUtils.sp2px(context, 18);
            textColor = 0xFF333333;
        }

        /** The names ColorSeekBar and PopSeekBar use for setBgColor2. */
        public CircleShadowBuilder setDefaultColor(int color) {
            return setBgColor2(color);
        }

        /**
         * Same as setDiameter.
         */
        public CircleShadowBuilder setDiam(int diameter) {
            return setDiameter(diameter);
        }

        /**
         * setCircleColor, setDefaultColor and setBgColor2 all set the same fill color.
         */
        public CircleShadowBuilder setCircleColor(int color) {
            return setBgColor2(color);
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public CircleShadowBuilder setBgColor2(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public CircleShadowBuilder setDiameter(int diameter) {
            this.diameter = diameter;
            return this;
        }

        public CircleShadowBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public CircleShadowBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Each call makes a new view from the builder's current values.
         */
        public CircleShadowView build() {
            return new CircleShadowView(this);
        }
    }
}
