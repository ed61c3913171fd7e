/*
 * Builds a horizontal color picker from an inflated layout: a ColorBarBgView bar sits inside a
 * frame container, and a CircleShadowView preview circle is added above it when showTopCircle is
 * set. Sizes and colors come from XML attributes, with ColorSeekBarOptions supplying defaults. All
 * of them are read into fields before init() inflates and wires the children, so init must run
 * only after the fields are filled. Touches on the bar show, move and recolor the circle, hide it
 * shortly after release, and forward each stage to an OnColorChangeListener. onMeasure sets the
 * height from the thumb and circle sizes.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

/**
 * ColorSeekBar for select color
 */

public class ColorSeekBar extends LinearLayout {
    private int bgHeight;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbBorderWidth;
    private int thumbBorderColor;
    private int bgLeftPadding;
    private int bgRightPadding;
    private int colorType;
    private int topCircleDiameter;
    private int defaultColor;
    private int thumbRadius;
    private int topTextBgSpace;

    /**
     * Set only from XML. The attribute-less constructor leaves it false, so that path never builds
     * or shows the top circle.
     */
    boolean showTopCircle;

    ColorBarBgView colorBarBgView;
    private FrameLayout bgContainer;
    private LinearLayout rootLayout;

    CircleShadowView circleShadowView;
    OnColorChangeListener callback;
    /**
     * Extra room around the circle for its shadow. Field initializers run after super(), so
     * getContext() already returns the context here.
     */
    private int shadowPadding = DensityUtils.dip2px(getContext(), 8.0F);

    public ColorSeekBar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        ColorSeekBarOptions options = new ColorSeekBarOptions(context);
        // Without attributes every value comes from the defaults, and showTopCircle is never
        // assigned.
        if (attrs == null) {
            applyOptions(options);
            return;
        }
        // Each attribute falls back to the matching ColorSeekBarOptions default, and the top
        // circle defaults to shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);
        bgHeight = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_bg_height, options.bgHeight);
        colorType = ta.getInt(R.styleable.ColorSeekBar_csb_color_type, options.colorType);
        thumbWidth = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_thumb_width, options.thumbWidth);
        thumbHeight = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_thumb_height, options.thumbHeight);
        thumbBorderWidth = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_thumb_border_width, options.thumbBorderWidth);
        thumbBorderColor = ta.getColor(R.styleable.ColorSeekBar_csb_thumb_border_color, options.thumbBorderColor);
        topCircleDiameter = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_top_circle_diam, options.topCircleDiameter);
        topTextBgSpace = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_top_text_bg_space, options.topTextBgSpace);
        bgLeftPadding = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_bg_left_padding, options.bgLeftPadding);
        bgRightPadding = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_bg_right_padding, options.bgRightPadding);
        defaultColor = ta.getColor(R.styleable.ColorSeekBar_csb_default_color, options.defaultColor);
        thumbRadius = ta.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_thumb_radius, options.thumbRadius);
        showTopCircle = ta.getBoolean(R.styleable.ColorSeekBar_csb_show_top_circle, true);
        ta.recycle();

        init();
    }

    private void applyOptions(ColorSeekBarOptions options) {
        bgHeight = options.bgHeight;
        colorType = options.colorType;
        thumbHeight = options.thumbHeight;
        thumbWidth = options.thumbWidth;
        thumbBorderWidth = options.thumbBorderWidth;
        thumbBorderColor = options.thumbBorderColor;
        topCircleDiameter = options.topCircleDiameter;
        topTextBgSpace = options.topTextBgSpace;
        bgLeftPadding = options.bgLeftPadding;
        bgRightPadding = options.bgRightPadding;
        defaultColor = options.defaultColor;
        thumbRadius = options.thumbRadius;
        init();
    }

    /**
     * Initial color slider
     */
    private void initColorBar() {

        // The bar is configured once here; later changes reach it only through setColorType and
        // setDefaulColor.
        colorBarBgView = ColorBarBgView.createBuilder(getContext())
                .setBgHeight(bgHeight)
                .setColorType(colorType)
                .setThumbWidth(thumbWidth)
                .setThumbHeight(thumbHeight)
                .setThumbBorderWidth(thumbBorderWidth)
                .setThumbBorderColor(thumbBorderColor)
                .setBgLeftPadding(bgLeftPadding)
                .setBgRightPadding(bgRightPadding)
                .setDefaultColor(defaultColor)
                .setThumbRadius(thumbRadius)
                .build();

        colorBarBgView.setCallback(new ColorBarBgView.ColorChangeListener() {

            // Hides the circle and reports the final color. It is reached only through the delayed
            // runnable posted in onTouchUp.
            final void onColorCommitted(int color) {
                // The circle exists only when showTopCircle is true, so every access to it is
                // guarded by the same flag.
                if (showTopCircle) {
                    circleShadowView.setVisibility(INVISIBLE);
                }
                if (callback != null) {
                    callback.onColorStop(color);
                }
            }

            @Override
            public void onColorChanged(ColorBarBgView seekBar, int color) {

            }

            @Override
            public void onTouchDown(int color) {
                if (showTopCircle) {
                    circleShadowView.setVisibility(VISIBLE);
                }
                if (callback != null) {
                    callback.onColorStart(color);
                }
            }

            @Override
            public void onTouchUp(final int color) {
                // Waits 100 ms before committing. The circle stays visible briefly after the
                // finger lifts, and onColorStop arrives after that delay rather than during the
                // touch-up event.
                colorBarBgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onColorCommitted(color);
                    }
                }, 100);
            }

            @Override
            public void onThumbMoved(float eventX, int color, int step) {
                // eventX is used directly as the horizontal position that the circle is centered
                // on.
                if (showTopCircle) {
                    updateTopCircle(eventX, color);
                }
                if (callback != null) {
                    callback.onColorChanged(color, step);
                }
            }
        });
        // Full width, centered vertically in a container whose height initBgLayout set to
        // thumbHeight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        bgContainer.addView(colorBarBgView, params);
    }

    /**
     * Initial color circle view
     */
    private void initTopCircle() {
        circleShadowView = CircleShadowView.builder(getContext())
                .setDefaultColor(defaultColor)
                .setDiameter(topCircleDiameter)
                .build();
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The circle's box is the diameter plus one shadowPadding; with the defaults that is 44 dp
        // + 8 dp = 52 dp square.
        params.width = topCircleDiameter + shadowPadding;
        params.height = topCircleDiameter + shadowPadding;
        // Index 0 puts the circle ahead of the root layout's other children. It starts invisible
        // and appears only on touch down.
        rootLayout.addView(circleShadowView, 0, params);
        circleShadowView.setVisibility(INVISIBLE);

    }

    private void initBgLayout() {
        // The cast requires the container's parent in csb_seek_bar_layout to be a LinearLayout.
        LayoutParams bgContainerParams = (LayoutParams) bgContainer
                .getLayoutParams();
        // The container is as tall as the thumb. The top margin reserves space for the circle only
        // when the circle is shown.
        bgContainerParams.height = thumbHeight;
        if (showTopCircle) {
            bgContainerParams.topMargin = topTextBgSpace;
        }
        bgContainer.setLayoutParams(bgContainerParams);
    }

    private void init() {
        // Attaches the inflated layout to this view; the id lookups below depend on those ids
        // being in it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.csb_seek_bar_layout, this, true);
        rootLayout = view.findViewById(R.id.csb_root_layout);// 容器
        bgContainer = view.findViewById(R.id.csb_bg_continer);
        // Order matters here: the container is sized and the circle created before initColorBar
        // adds the bar to the container.
        initBgLayout();
        if (showTopCircle) {
            initTopCircle();
        }
        initColorBar();
    }

    /**
     * update circle color and location
     *
     * @param eventX
     * @param color
     */
    final void updateTopCircle(float eventX, int color) {
        // Centers the circle on the touch point, then shifts it left by the shadow padding. With a
        // 132 px diameter, 24 px padding and eventX 300, the result is 300 - 66 - 24 = 210.
        // topCircleDiameter / 2 is integer division, so an odd diameter loses half a pixel.
        circleShadowView.setTranslationX(eventX - topCircleDiameter / 2 - shadowPadding);
        circleShadowView.setBgColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the normal measure pass; only the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = thumbHeight;
        if (showTopCircle) {
            // With the default dp values the height is 28 + 44 + 2 × 8 + 32 = 120 dp. Without the
            // circle it is just the 28 dp thumb height.
            height += topCircleDiameter + shadowPadding * 2 + topTextBgSpace;
        }
        setMeasuredDimension(this.getMeasuredWidth(), height);
    }

    public void setCallback(OnColorChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Forwards the type to the bar right away; the field keeps the value as well.
     */
    public void setColorType(int type) {
        this.colorType = type;
        if (colorBarBgView != null) {
            colorBarBgView.setColorType(type);
        }
    }

    /**
     * Moves only the bar to the given color. The defaultColor field and the circle's initial color
     * are left unchanged.
     */
    public void setDefaulColor(int defaultColor) {
        if (colorBarBgView != null) {
            colorBarBgView.setCurrColor(defaultColor);
        }
    }

    /**
     * Default dimensions are given in dp and converted to pixels for the given context. They are
     * used whenever an XML attribute is absent.
     */
    public static class ColorSeekBarOptions {
        private int bgHeight;
        private int colorType;
        private int thumbWidth;
        private int thumbHeight;
        private int thumbBorderWidth;
        private int thumbBorderColor;
        private int bgLeftPadding;
        private int bgRightPadding;
        private int topCircleDiameter;
        private int defaultColor;
        private int thumbRadius;
        private int topTextBgSpace;

        public ColorSeekBarOptions(Context context) {
            bgHeight = DensityUtils.dip2px(context, 24.0F);
            colorType = 0;
            thumbWidth = DensityUtils.dip2px(context, 19.0F);
            thumbHeight = DensityUtils.dip2px(context, 28.0F);
            thumbBorderWidth = DensityUtils.dip2px(context, 1.0F);
            thumbBorderColor = Color.WHITE;
            topCircleDiameter = DensityUtils.dip2px(context, 44.0F);
            topTextBgSpace = DensityUtils.dip2px(context, 32.0F);
            bgLeftPadding = DensityUtils.dip2px(context, 22.0F);
            bgRightPadding = DensityUtils.dip2px(context, 22.0F);
            defaultColor = Color.WHITE;
            thumbRadius = DensityUtils.dip2px(context, 4.0F);
        }

    }

    /**
     * onColorStart gets the color at touch down, onColorChanged gets it on each thumb move along
     * with the bar's step value, and onColorStop gets it once, 100 ms after release.
     */
    public interface OnColorChangeListener {

        void onColorStart(int color);

        void onColorStop(int color);

        void onColorChanged(int color, int stepNum);
    }
}
