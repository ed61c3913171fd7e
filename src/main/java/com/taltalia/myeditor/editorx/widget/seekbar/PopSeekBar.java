/*
 * Builds a slider with a floating value bubble: it inflates a fixed layout into itself, adds a
 * bubble view at the top of the root LinearLayout and a rounded background view behind the
 * SeekBar, then styles the SeekBar. Values come from XML attributes, or from the defaults in
 * Config when no attributes are given. Each progress change goes to the Callback, sets the bubble
 * text and moves the bubble sideways with translationX. That offset uses the background's measured
 * width and the layout direction recorded in onMeasure. The bubble appears when a touch starts and
 * hides 100 ms after it stops.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.util.DensityUtils;

/**
 * 带有气泡seekbar容器组件
 */
public class PopSeekBar extends FrameLayout {

    /**
     * SeekBar外层背景色
     */
    private int bgColor;

    /**
     * SeekBar背景高度
     */
    private int bgHeight;

    /**
     * Draws the capsule track. Its measured width is the base for the bubble-offset math in
     * updateThumbPosition.
     */
    private PopSeekBarBgView bgView;

    /**
     * SeekBar颜色
     */
    private int seekBarColor;

    /**
     * SeekBar高度
     */
    private int seekBarHeight;

    /**
     * SeekBar左边距
     */
    private int seekBarLeftPadding;

    /**
     * SeekBar右边距
     */
    private int seekBarRightPadding;

    /**
     * 滑动条
     */
    private SeekBar seekBar;

    /**
     * 气泡文本大小
     */
    private int topTextSize;

    /**
     * 气泡文本字体颜色
     */
    private int topTextColor;

    /**
     * 气泡文本背景颜色
     */
    private int topCircleColor;

    /**
     * 气泡直径
     */
    private int topTextDiam;

    /**
     * 气泡与下方背景的间距
     */
    private int textBgSpace;

    /**
     * 滑动条滑块
     */
    private Drawable seekBarThumb;

    /**
     * 滑动条背景
     */
    private Drawable seekBarProgressDrawable;

    /**
     * 滑动条最大进度
     */
    private int maxProgress;

    /**
     * 背景上最大进度文本颜色
     */
    private int bgMaxProgressColor;

    /**
     * 带气泡SeekBar配置
     */
    public static class Config {

        private Context context;

        private int bgColor;

        private int height;

        private int seekBarColor;

        private int seekBarHeight;

        private int seekBarLeftPadding;

        private int seekBarRightPadding;

        private int textBgSpace;

        private int topTextDiam;

        private int topTextSize;

        private int topTextColor;

        private int topCircleColor;

        private Drawable seekBarThumb;

        private Drawable seekBarProgressDrawable;

        private int maxProgress;

        private int bgMaxProgressColor;

        public Config(Context context) {
            // Pixel sizes are converted from dp here, except topTextSize, which stays a raw 18.
            // When no XML attribute overrides it, that value reaches the bubble unchanged.
            this.context = context;
            // 外层背景色
            bgColor = Color.WHITE;
            // SeekBar背景高度
            height = DensityUtils.dip2px(context, 28);
            // SeekBar颜色
            seekBarColor = 0xff2b9df7;
            // SeekBar高度
            seekBarHeight = DensityUtils.dip2px(context, 24);
            // SeekBar左边距
            seekBarLeftPadding = DensityUtils.dip2px(context, 14);
            // SeekBar右边距
            seekBarRightPadding = DensityUtils.dip2px(context, 14);
            // 气泡与背景的间距
            textBgSpace = DensityUtils.dip2px(context, 32);
            // 气泡直径
            topTextDiam = DensityUtils.dip2px(context, 44);
            // 气泡字体大小
            topTextSize = 18;
            // 气泡字体颜色
            topTextColor = 0xff333333;
            // 气泡背景色
            topCircleColor = 0xffe6e6e6;
            // 滑动条滑块
            seekBarThumb = context.getDrawable(R.drawable.psb_selector_seek_bar_thumb);
            // 滑动条
            seekBarProgressDrawable = context.getDrawable(R.drawable.psb_progress_drawable);
            // 最大进度
            maxProgress = 100;
            // 最大进度颜色
            bgMaxProgressColor = 0xffcccccc;
        }

        /**
         * Leaves every field at zero or null. applyConfig would copy those values as they are.
         */
        public Config() {
        }
    }

    /**
     * 最顶部的气泡阴影部分 也可以用来计算其宽度
     */
    private CircleShadowView shadowView;

    /**
     * SeekBar的根布局
     */
    private LinearLayout rootLayout;

    /**
     * Parent of both the background view and the SeekBar. The background is inserted at index 0 so
     * it draws underneath.
     */
    private FrameLayout bgContainer;

    /**
     * These six fields are scratch values that updateThumbPosition rewrites on every call. Nothing
     * else reads them.
     */
    private int seekTrackWidth;     // SeekBar轨道宽度
    private int shadowBigDiam;      // 阴影大直径
    private int measuredBgWidth;    // bg宽度
    private int thumbLeft;          // 滑块中心位置
    private int thumbOffset;        // 滑块在轨道上的偏移量
    private int thumbTranslationX;  // 气泡移动距离

    /**
     * Refreshed on each measure pass. Until the first measure it is false, so earlier positioning
     * uses left-to-right math.
     */
    private boolean rtl = false;

    /**
     * 拖动回调接口
     */
    public interface Callback {

        /**
         * SeekBar进度开始拖动
         *
         * @param progress 进度值
         */
        void onSeekStart(int progress);

        /**
         * 格式化气泡文本
         *
         * @param progress 进度值
         * @return 气泡显示的文本
         */
        String formatProgress(int progress);

        /**
         * SeekBar进度变化
         *
         * @param progress 进度值
         * @param fromUser 是否用户拖动的
         */
        void onSeekProgress(int progress, boolean fromUser);

        /**
         * SeekBar进度停止拖动
         *
         * @param progress 进度值
         * @param fromUser 是否用户拖动的
         */
        void onSeekEnd(int progress, boolean fromUser);

        /**
         * SeekBar进度停止更新
         */
        void onSeekIdle();
    }

    /**
     * SeekBar拖动回调
     */
    private Callback callback;

    /**
     * Holds the last fromUser flag from onProgressChanged. onStopTrackingTouch reuses it because
     * the stop event carries no such flag.
     */
    private boolean fromUser;

    /**
     * Every constructor funnels into initAttributes, which calls init once, so child views exist
     * as soon as construction returns.
     */
    public PopSeekBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PopSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Starts from Config defaults so that any attribute missing from XML falls back to the same
     * value the code-only path would use.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        Config config = new Config(context);
        // No XML attributes: copy the defaults wholesale and build the views.
        if (null == attrs) {
            applyConfig(config);
            init();
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopSeekBar);
        // SeekBar外层背景色
        bgColor = typedArray.getColor(R.styleable.PopSeekBar_psb_bg_color, config.bgColor);
        bgHeight = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_bg_height, config.height);
        seekBarColor = typedArray.getColor(R.styleable.PopSeekBar_psb_seek_bar_color, config.seekBarColor);
        seekBarHeight = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_seek_bar_height, config.seekBarHeight);
        seekBarLeftPadding = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_seek_bar_left_padding,
                        config.seekBarLeftPadding);
        seekBarRightPadding = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_seek_bar_right_padding,
                        config.seekBarRightPadding);
        textBgSpace = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_text_bg_space, config.textBgSpace);
        topTextDiam = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_top_text_diam, config.topTextDiam);
        topTextSize = typedArray.getDimensionPixelSize(R.styleable.PopSeekBar_psb_top_text_size, config.topTextSize);
        topTextColor = typedArray.getColor(R.styleable.PopSeekBar_psb_top_text_color, config.topTextColor);
        topCircleColor = typedArray.getColor(R.styleable.PopSeekBar_psb_top_circle_color, config.topCircleColor);
        // Drawables are replaced only when the attribute is present; otherwise the drawable
        // already loaded in Config is kept.
        seekBarThumb = typedArray.hasValue(R.styleable.PopSeekBar_psb_seek_bar_thumb)
                        ? typedArray.getDrawable(R.styleable.PopSeekBar_psb_seek_bar_thumb) : config.seekBarThumb;
        seekBarProgressDrawable = typedArray.hasValue(R.styleable.PopSeekBar_psb_seek_bar_progress_drawable)
                        ? typedArray.getDrawable(R.styleable.PopSeekBar_psb_seek_bar_progress_drawable)
                        : config.seekBarProgressDrawable;
        maxProgress = typedArray.getInt(R.styleable.PopSeekBar_psb_max_progress, config.maxProgress);
        bgMaxProgressColor = typedArray.getInt(R.styleable.PopSeekBar_psb_bg_max_progress_color, config.bgMaxProgressColor);
        // Every field must be filled before init, because init passes them straight into the child
        // views and the SeekBar.
        typedArray.recycle();
        init();
    }

    /**
     * 根据进度更新气泡的位置
     *
     * @param progress 进度值
     */
    private void updateThumbPosition(int progress) {
        // Before init finishes (for example during inflation) there is nothing to position yet.
        if (null == seekBar || null == shadowView) {
            return;
        }
        // Selected is true only at progress 0, so state-list drawables can render the empty state
        // differently.
        seekBar.setSelected(progress == 0);
        // bg宽度 - 背景高度 = SeekBar轨道宽度
        measuredBgWidth = bgView.getMeasuredWidth();
        // The thumb centre travels over the background width minus one bgHeight, leaving a
        // half-height end cap on each side. Example: a width of 300 with bgHeight 28 gives a track
        // of 272.
        seekTrackWidth = measuredBgWidth - bgHeight;
        // 拿到阴影的大直径
        shadowBigDiam = shadowView.getBigDiam();
        // With track 272, progress 50 of 100, bgHeight 28, seekBarHeight 24, left padding 14 and
        // big diameter 60, LTR gives offset 136 and centre 150. Then 150 − 30 + 2 + 14 = 136. RTL
        // mirrors this to −136.
        if (rtl) {
            // 计算offset(offset在rtl模式中取负数)
            thumbOffset = -(int) (1D * seekTrackWidth * progress / seekBar.getMax());
            // 计算滑块中心位置
            thumbLeft = (thumbOffset - bgHeight / 2);
            // 气泡移动量：滑块中心加上半个阴影宽度，再减去背景边距
            thumbTranslationX = (thumbLeft + shadowBigDiam / 2) - (bgHeight - seekBarHeight) / 2 - seekBarLeftPadding;
        } else {
            // 计算offset
            thumbOffset = (int) (1D * seekTrackWidth * progress / seekBar.getMax());
            // 计算滑块中心位置
            thumbLeft = thumbOffset + bgHeight / 2;
            // 气泡移动量：滑块中心减去半个阴影宽度，再加上背景边距
            thumbTranslationX = (thumbLeft - shadowBigDiam / 2) + (bgHeight - seekBarHeight) / 2 + seekBarLeftPadding;
        }
        // Only the horizontal translation moves. The bubble keeps its layout slot in the
        // LinearLayout above the track.
        shadowView.setTranslationX(thumbTranslationX);
    }

    /**
     * 应用配置
     */
    private void applyConfig(Config config) {
        // Copies each value, drawables included, from the Config object.
        bgColor = config.bgColor;
        bgHeight = config.height;
        seekBarColor = config.seekBarColor;
        seekBarHeight = config.seekBarHeight;
        seekBarLeftPadding = config.seekBarLeftPadding;
        seekBarRightPadding = config.seekBarRightPadding;
        textBgSpace = config.textBgSpace;
        topTextDiam = config.topTextDiam;
        topTextSize = config.topTextSize;
        topTextColor = config.topTextColor;
        topCircleColor = config.topCircleColor;
        maxProgress = config.maxProgress;
        seekBarThumb = config.seekBarThumb;
        seekBarProgressDrawable = config.seekBarProgressDrawable;
        bgMaxProgressColor = config.bgMaxProgressColor;
    }

    /**
     * 设置SeekBar
     */
    private void setupSeekBar() {
        seekBar.setThumb(seekBarThumb);
        seekBar.setProgressDrawable(seekBarProgressDrawable);
        seekBar.setMax(maxProgress);
        seekBar.setSelected(seekBar.getProgress() == 0);
        // 设置SeekBar左右边距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        layoutParams.leftMargin = seekBarLeftPadding;
        layoutParams.rightMargin = seekBarRightPadding;
        seekBar.setLayoutParams(layoutParams);
        // This listener is the only path by which progress reaches the Callback and the bubble.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser) {
                // Stored so that onStopTrackingTouch can report where the last change came from.
                PopSeekBar.this.fromUser = fromUser;
                if (null != callback) {
                    callback.onSeekProgress(progress, PopSeekBar.this.fromUser);
                    LogUtilsV2.d("PopSeekBarLog : OnSeekChanged progress = " + progress);
                    // The bubble shows whatever string the callback formats. Without a callback it
                    // falls back to the bare number.
                    shadowView.setText(callback.formatProgress(progress));
                } else {
                    shadowView.setText(String.valueOf(progress));
                }
                // The bubble is repositioned on every change, including changes made in code, even
                // while it is hidden.
                updateThumbPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without a callback the bubble is never made visible, though its text and
                // position still update.
                if (null == seekBar || null == callback || null == shadowView) {
                    return;
                }
                callback.onSeekStart(seekBar.getProgress());
                shadowView.setVisibility(VISIBLE);
                updateThumbPosition(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != callback && null != seekBar) {
                    callback.onSeekEnd(seekBar.getProgress(), fromUser);
                    LogUtilsV2.d("PopSeekBarLog : OnSeekEnd progress = " + seekBar.getProgress());
                }
                // The hide is delayed by 100 ms and runs whether or not a callback is set.
                shadowView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadowView.setVisibility(INVISIBLE);
                    }
                }, 100);
            }
        });
    }

    /**
     * 添加背景view
     */
    private void addBgView() {
        // The background gets the same height, colours and max as this view, so its drawing lines
        // up with the offsets in updateThumbPosition.
        bgView = PopSeekBarBgView.builder(getContext())
                        .setBgColor(bgColor)
                        .setHeight(bgHeight)
                        .setSeekBarColor(seekBarColor)
                        .setSeekBarHeight(seekBarHeight)
                        .setMaxProgress(maxProgress)
                        .setTextColor(bgMaxProgressColor)
                        .build();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.height = bgHeight;
        // 左右边距：背景高度与SeekBar高度差值的一半，再加上SeekBar的边距
        lp.leftMargin = (bgHeight - seekBarHeight) / 2 + seekBarLeftPadding;
        lp.rightMargin = (bgHeight - seekBarHeight) / 2 + seekBarRightPadding;
        // Index 0 keeps the background below the SeekBar already in the container.
        bgContainer.addView(bgView, 0, lp);
    }

    /**
     * 添加阴影view
     */
    private void addShadowView() {
        // Carries the bubble's text size, colours and diameter from this view's fields.
        shadowView = CircleShadowView.builder(getContext())
                        .setTextSize(topTextSize)
                        .setTextColor(topTextColor)
                        .setCircleColor(topCircleColor)
                        .setDiam(topTextDiam)
                        .build();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This bottom margin sets the vertical gap between the bubble and the track below it.
        lp.bottomMargin = textBgSpace;
        // Index 0 places the bubble above the existing slider content in the vertical root.
        rootLayout.addView(shadowView, 0, lp);
        // INVISIBLE rather than GONE keeps the space reserved, so showing the bubble does not
        // shift the slider.
        shadowView.setVisibility(INVISIBLE);    // 初始化的时候占位但隐藏
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.psb_seek_bar_layout, this, true);
        rootLayout = root.findViewById(R.id.layout_root);
        bgContainer = root.findViewById(R.id.psb_bg_container);
        seekBar = root.findViewById(R.id.psb_seek_bar);

        // Both add methods need the containers found above. setupSeekBar runs last because its
        // listener uses shadowView and bgView.
        addShadowView();
        addBgView();
        setupSeekBar();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        // Returns 0 when the SeekBar is absent, which callers cannot tell apart from real zero
        // progress.
        if (null == seekBar) {
            return 0;
        }
        return seekBar.getProgress();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 is View.LAYOUT_DIRECTION_RTL. The flag is read later when the bubble is positioned.
        rtl = (1 == getLayoutDirection());
    }

    public void setBgColor(int bgColor) {
        // A value of exactly 1 leaves the stored colour and the background unchanged, but the view
        // is still invalidated.
        if (bgColor != 1) {
            this.bgColor = bgColor;
            bgView.setBgColor(bgColor);
        }
        invalidate();
    }

    /**
     * 设置进度监听
     */
    public void setCallback(Callback callback) {
        // Takes effect from the next listener event. A null value turns off the callbacks and the
        // bubble display on touch start.
        this.callback = callback;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards to the inner SeekBar so touch input is actually blocked, not only this
        // container's state.
        seekBar.setEnabled(enabled);
    }

    /**
     * 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // The SeekBar and the background are kept in step, so the max label and the position math
        // use the same max.
        this.maxProgress = maxProgress;
        if (null != seekBar) {
            seekBar.setMax(maxProgress);
        }
        if (null != bgView) {
            bgView.setMaxProgress(maxProgress);
        }
    }

    public void setProgress(int progress) {
        if (null != seekBar) {
            // If the value changes, the SeekBar fires onProgressChanged with fromUser false, which
            // updates the bubble text and position.
            seekBar.setProgress(progress);
            LogUtilsV2.d("PopSeekBarLog : setProgress progress = " + progress);
        }
    }

    public void setSeekBarColor(int seekBarColor) {
        // As with setBgColor, a value of 1 is ignored apart from the invalidate.
        if (seekBarColor != 1) {
            this.seekBarColor = seekBarColor;
            bgView.setSeekBarColor(seekBarColor);
        }
        invalidate();
    }

    public void setThumb(Drawable thumb) {
        // A null thumb keeps the current one. The new drawable is also stored in the field.
        if (thumb != null) {
            this.seekBarThumb = thumb;
            seekBar.setThumb(thumb);
        }
        invalidate();
    }
}
