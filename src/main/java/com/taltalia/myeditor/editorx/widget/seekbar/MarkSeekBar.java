/*
 * Builds a slider from an inflated layout: a MarkView strip with labelled marks sits under a
 * SeekBar inside one FrameLayout, and a round text label above them follows the thumb. Settings
 * start from Config defaults, and MarkSeekBar XML attributes override them when present. init then
 * wires the children in a fixed order. While the value changes, the listener writes the progress,
 * or the Callback's formatted text, into the label and slides it sideways; after release the label
 * hides after a short delay. The layout direction read in onMeasure decides whether the label
 * moves right or left.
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
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class MarkSeekBar extends LinearLayout {
    private SeekBar seekBar;
    private TextView topText;  //进度条 顶部显示text
    private int topTextWidth;  //进度条 顶部显示text的宽度
    private int topTextDiam;   //进度条 顶部显示text的diam 宽度跟高度相等
    public int topTextSize;   //进度条 顶部显示text的字体大小
    public int topTextColor;  //进度条 顶部显示text的颜色
    private int topTextTranslationX;  //上面的textView的偏移，不同的阅读语言X不一样
    /**
     * progressBarPx, thumbPx and topTextTranslationX are recomputed on every progress change and
     * carry nothing from one call to the next.
     */
    private int progressBarPx;  //progressBar的距离位置
    private int thumbPx;  //thumb的距离位置
    public int topTextBgSpace; //进度条 顶部显示text到背景线之间的间距
    public Drawable seekBarThumb;
    public Drawable seekBarProgressDrawable;
    private int seekBarWidth;  //进度条 seekBar 的宽度
    /**
     * Used as the left margin of both the seekBar and the markView, and added to the label
     * translation so the label lines up with them.
     */
    private int seekBarLeftPadding; //左右padding值默认32dp
    private int seekBarRightPadding;
    private int seekBarHeight;

    private MarkView markView;
    public int markBgHeight;    //进度条 背景的高度
    public int markNum;          //进度条 标记数量
    public int markEvenRadius;   //进度条 偶数标记半径
    public int markOddRadius;    //进度条 奇数标记半径
    public int markColor;        //进度条 颜色
    public int markTextColor;    //进度条 Text 颜色

    public int bgColor;    //进度条 背景颜色
    public int markTextSize; //进度条 标记数量 Text 大小
    public int markTextBgSpace; //进度条 Text到背景线之间的间距
    private int bgWidth;   //进度条 整个背景宽度
    private CharSequence[] markTexts; //进度条 text 数组

    private FrameLayout markViewContainer;
    private LinearLayout topLayout;
    private Callback callback;
    /**
     * Non-null only between a release and the delayed hide; while set, the previous drag's
     * onTrackingStopped has not been reported yet.
     */
    private Runnable pendingHideTopText;

    public int maxProgress;  //进度条 最大进度

    /**
     * Set in onMeasure, so it stays false until the first measure pass.
     */
    private boolean isRtl = false;

    public MarkSeekBar(Context context) {
        super(context);
        loadAttrs(context, null);
    }

    public MarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(context, attrs);
    }

    public MarkSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(context, attrs);
    }

    private void loadAttrs(Context context, AttributeSet attrs) {
        Config config = new Config(context);
        // A view created in code has no attributes, so the Config values are used unchanged; both
        // paths finish with init(), which needs every field already set.
        if (attrs == null) {
            applyConfig(config);
            init();
            return;
        }
        // Attributes from the MarkSeekBar styleable override the Config defaults. getTextArray
        // gives null when the text array attribute is absent, so the Config array is used then.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarkSeekBar);
        markBgHeight = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_bg_height, config.markBgHeight);
        markNum = typedArray.getInt(
                R.styleable.MarkSeekBar_msb_mark_num, config.markNum);
        markEvenRadius = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_even_radius, config.markEvenRadius);
        markOddRadius = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_odd_radius, config.markOddRadius);
        markColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_color, config.markColor);
        markTextColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_text_color, config.markTextColor);
        bgColor = typedArray.getColor(
                R.styleable.MarkSeekBar_msb_mark_bg_color, config.bgColor);
        markTextSize = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_text_size, config.markTextSize);
        markTextBgSpace = typedArray.getDimensionPixelSize(
                R.styleable.MarkSeekBar_msb_mark_text_bg_space, config.markTextBgSpace);
        markTexts = typedArray.getTextArray(
                R.styleable.MarkSeekBar_msb_mark_text_array);
        if (markTexts == null) {
            markTexts = config.markTexts;
        }
        topTextDiam = typedArray.getDimensionPixelSize(R.styleable.MarkSeekBar_msb_top_text_diam, config.topTextDiam);
        seekBarHeight = typedArray.getDimensionPixelSize(R.styleable.MarkSeekBar_msb_seek_bar_height, config.seekBarHeight);
        seekBarLeftPadding = typedArray.getDimensionPixelSize(R.styleable.MarkSeekBar_msb_seek_bar_left_padding, config.seekBarLeftPadding);
        seekBarRightPadding = typedArray.getDimensionPixelSize(R.styleable.MarkSeekBar_msb_seek_bar_right_padding, config.seekBarRightPadding);
        // hasValue is checked so that an absent drawable attribute keeps the Config drawable
        // instead of giving null.
        seekBarThumb = typedArray.hasValue(R.styleable.MarkSeekBar_msb_seek_bar_thumb)
                ? typedArray.getDrawable(R.styleable.MarkSeekBar_msb_seek_bar_thumb) : config.seekBarThumb;
        seekBarProgressDrawable = typedArray.hasValue(R.styleable.MarkSeekBar_msb_seek_bar_progress_drawable)
                ? typedArray.getDrawable(R.styleable.MarkSeekBar_msb_seek_bar_progress_drawable) : config.seekBarProgressDrawable;
        topTextBgSpace = typedArray.getDimensionPixelSize(R.styleable.MarkSeekBar_msb_top_text_bg_space, config.topTextBgSpace);
        // The dimension is read in pixels and divided by scaledDensity to get sp, because
        // setupTopText passes it to TextView.setTextSize(float), which takes sp; e.g. 36 px at
        // scaledDensity 2 gives 18. The Config default is already in sp.
        topTextSize = typedArray.hasValue(R.styleable.MarkSeekBar_msb_top_text_size)
                ? Math.round(typedArray.getDimension(R.styleable.MarkSeekBar_msb_top_text_size, 0)
                / context.getResources().getDisplayMetrics().scaledDensity) : config.topTextSize;
        topTextColor = typedArray.getColor(R.styleable.MarkSeekBar_msb_top_text_color, config.topTextColor);
        maxProgress = typedArray.getInt(R.styleable.MarkSeekBar_msb_max_progress, config.maxProgress);
        // The TypedArray is not read after this point, so it is released before init builds the
        // children.
        typedArray.recycle();
        init();
    }

    /**
     * Copies the same set of fields the attribute path fills, so init sees the same state
     * whichever constructor ran.
     */
    private void applyConfig(Config config) {
        /** 初始化Mark属性 */
        markBgHeight = config.markBgHeight;
        markNum = config.markNum;
        markEvenRadius = config.markEvenRadius;
        markOddRadius = config.markOddRadius;
        markColor = config.markColor;
        markTextColor = config.markTextColor;
        bgColor = config.bgColor;
        markTextSize = config.markTextSize;
        markTextBgSpace = config.markTextBgSpace;
        markTexts = config.markTexts;

        /** 初始化top text属性*/
        topTextDiam = config.topTextDiam;
        seekBarHeight = config.seekBarHeight;
        seekBarLeftPadding = config.seekBarLeftPadding;
        seekBarRightPadding = config.seekBarRightPadding;
        seekBarThumb = config.seekBarThumb;
        seekBarProgressDrawable = config.seekBarProgressDrawable;
        topTextBgSpace = config.topTextBgSpace;
        topTextSize = config.topTextSize;
        topTextColor = config.topTextColor;
        maxProgress = config.maxProgress;
    }

    private void setupSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set through setProgress also updates the
                // label text and position. onProgressChanged3 is always called before
                // formatProgress.
                if (callback != null) {
                    callback.onProgressChanged3(progress);
                    topText.setText(callback.formatProgress(progress));
                } else {
                    topText.setText(String.valueOf(progress));
                }
                //绝对位置
                bgWidth = markView.getMeasuredWidth();
                // Track length: the strip minus the markBgHeight / 2 padding that
                // applySeekBarLayout puts on each side of the seekBar. This is the same span
                // MarkView spreads its marks over.
                seekBarWidth = bgWidth - markBgHeight;
                topTextWidth = topTextDiam;
                if (isRtl) {
                    // In RTL the distances are negated so the label moves left from its start
                    // edge. Adding half the label width and subtracting the left padding mirrors
                    // the LTR formula.
                    progressBarPx = -(int) ((double) seekBarWidth * progress / seekBar.getMax());
                    thumbPx = progressBarPx - ((markBgHeight / 2));
                    topTextTranslationX = ((topTextWidth / 2) + thumbPx - seekBarLeftPadding);
                } else {
                    // E.g. bgWidth 600, markBgHeight 56, topTextDiam 88, seekBarLeftPadding 64,
                    // progress 50 of 100: seekBarWidth 544, progressBarPx 272, thumbPx 300,
                    // translation 300 - 44 + 64 = 320, which centres the label over the thumb.
                    progressBarPx = (int) ((double) seekBarWidth * progress / seekBar.getMax());
                    thumbPx = progressBarPx + ((markBgHeight / 2));
                    topTextTranslationX = (thumbPx - (topTextWidth / 2) + seekBarLeftPadding);
                }

                LogUtilsV2.d("Sam : bgWidth = " + bgWidth + " , seekBarWidth = " + seekBarWidth + " , topTextWidth = " + topTextWidth
                        + " , progressBarPx = " + progressBarPx + " , thumbPx = " + thumbPx + " , topTextTranslationX = "
                        + topTextTranslationX + " , progress = " + progress);

                // The translation is relative to the label's laid-out position inside topLayout.
                topText.setTranslationX(topTextTranslationX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A pending hide means the last drag's stop was never reported. It is cancelled
                // and reported here, so each onTrackingStarted follows an onTrackingStopped.
                if (pendingHideTopText != null) {
                    topText.removeCallbacks(pendingHideTopText);
                    pendingHideTopText = null;
                    if (callback != null)
                        callback.onTrackingStopped();
                }
                topText.setVisibility(VISIBLE);
                if (callback != null)
                    callback.onTrackingStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label stays visible for 100 ms after release, and onTrackingStopped is only
                // reported once it is hidden or a new drag begins.
                pendingHideTopText = new Runnable() {
                    @Override
                    public void run() {
                        pendingHideTopText = null;
                        topText.setVisibility(INVISIBLE);
                        if (callback != null)
                            callback.onTrackingStopped();
                    }
                };
                // The runnable is posted on topText, so onStartTrackingTouch cancels it with
                // removeCallbacks on the same view.
                topText.postDelayed(pendingHideTopText, 100L);
            }
        });
    }

    /**
     * The cast needs the seekBar in the inflated layout to sit directly in a FrameLayout.
     */
    private void applySeekBarLayout() {
        seekBar.setThumb(seekBarThumb);
        seekBar.setProgressDrawable(seekBarProgressDrawable);
        seekBar.setMax(maxProgress);
        // Half the strip height on each side makes the thumb's range start and end at the centres
        // of the strip's round ends, where MarkView puts its first and last marks.
        seekBar.setPadding(markBgHeight / 2, 0, markBgHeight / 2, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        // Centres the seekBar vertically on the strip; e.g. a 56 px strip and a 48 px bar give a
        // top margin of 4.
        params.topMargin = (markBgHeight - seekBarHeight) / 2;
        params.leftMargin = seekBarLeftPadding;
        params.rightMargin = seekBarRightPadding;
        params.height = seekBarHeight;
        seekBar.setLayoutParams(params);
    }

    private void setupMarkView() {
        markView = MarkView.builder(getContext())
                .setMarkBgHeight(markBgHeight)
                .setMarkNum(markNum)
                .setMarkEvenRadius(markEvenRadius)
                .setMarkOddRadius(markOddRadius)
                .setMarkColor(markColor)
                .setMarkTextColor(markTextColor)
                .setBgColor(bgColor)
                .setMarkTextSize(markTextSize)
                .setMarkTextBgSpace(markTextBgSpace)
                .setMarkTexts(markTexts)
                .build();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Uses the same side margins as the seekBar so the strip and the track span the same
        // width.
        params.leftMargin = seekBarLeftPadding;
        params.rightMargin = seekBarRightPadding;
        // Index 0 puts the markView first in the FrameLayout, so the seekBar and its thumb are
        // drawn on top of the marks.
        markViewContainer.addView(markView, 0, params);
    }

    private void setupTopText() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // The top row is tall enough for the round label plus its gap to the strip.
        params.height = topTextDiam + topTextBgSpace;
        topLayout.setLayoutParams(params);

        LinearLayout.LayoutParams textParams =
                (LinearLayout.LayoutParams) topText.getLayoutParams();
        // Equal width and height give the square box that the diameter setting describes.
        textParams.width = topTextDiam;
        textParams.height = topTextDiam;
        textParams.gravity = Gravity.TOP;
        topText.setLayoutParams(textParams);
        // TextView.setTextSize(float) reads the value as sp.
        topText.setTextSize(topTextSize);
        topText.setTextColor(topTextColor);
    }

    /**
     * Child lookups must come before the setup calls. setupMarkView runs before the listener is
     * attached, since the listener reads markView.
     */
    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.msb_seek_bar_layout, this, true);
        topLayout = view.findViewById(R.id.mark_top_layout);
        markViewContainer = view.findViewById(R.id.mark_view_continer);
        seekBar = view.findViewById(R.id.normal_seek_bar);
        topText = view.findViewById(R.id.mark_top_text);

        setupMarkView();
        setupTopText();
        applySeekBarLayout();
        setupSeekBarListener();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Returns 0 if the seekBar was never found.
     */
    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 is View.LAYOUT_DIRECTION_RTL. It is read on every measure, so a direction change takes
        // effect at the next layout pass.
        isRtl = 1 == getLayoutDirection();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProgress(int progress) {
        // A value outside 0..maxProgress is ignored, not clamped; e.g. with max 100,
        // setProgress(120) leaves the bar unchanged.
        if (seekBar != null && progress >= 0 && progress <= maxProgress) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Holds the defaults that loadAttrs falls back to; MarkSeekBar only builds it through the
     * Context constructor.
     */
    public static class Config {
        public Context context;
        public int markBgHeight;    //进度条 背景的高度
        public int markNum;          //进度条 标记数量
        public int markEvenRadius;   //进度条 偶数标记半径
        public int markOddRadius;    //进度条 奇数标记半径
        public int markColor;        //进度条 颜色

        /**
         * 标记文字颜色
         */
        public int markTextColor;
        public int bgColor;    //进度条 背景颜色
        public int markTextSize; //进度条 标记数量 Text 大小
        public int markTextBgSpace; //进度条 Text到背景线之间的间距
        public CharSequence[] markTexts; //进度条 text 数组


        public int topTextDiam;
        public int seekBarHeight;
        public int seekBarLeftPadding; //左右padding值默认32dp
        public int seekBarRightPadding;
        public Drawable seekBarThumb;
        public Drawable seekBarProgressDrawable;
        public int topTextBgSpace;
        public int topTextSize;
        public int topTextColor;
        public int maxProgress;  //进度条 最大进度

        /**
         * Leaves every field zero or null.
         */
        public Config() {
        }

        /**
         * Sizes are converted from dp or sp to pixels with DensityUtils. topTextSize stays in sp,
         * and markNum and maxProgress are plain counts.
         */
        public Config(Context context) {
            this.context = context;
            markBgHeight = DensityUtils.dip2px(context, 28);
            markNum = 7;
            markEvenRadius = DensityUtils.dip2px(context, 1);
            markOddRadius = DensityUtils.dip2px(context, 2);
            markColor = Color.parseColor("#363636");
            markTextColor = Color.parseColor("#e6e6e6");
            bgColor = Color.parseColor("#212121");
            markTextSize = DensityUtils.sp2px(context, 10);
            markTextBgSpace = DensityUtils.dip2px(context, 12);
            markTexts = context.getResources().getTextArray(R.array.mark_text_array);
            topTextDiam = DensityUtils.dip2px(context, 44);
            seekBarHeight = DensityUtils.dip2px(context, 24);
            seekBarLeftPadding = DensityUtils.dip2px(context, 32);
            seekBarRightPadding = DensityUtils.dip2px(context, 32);
            seekBarThumb = context.getResources().getDrawable(R.drawable.msb_mark_thumb_layer);
            seekBarProgressDrawable = context.getResources().getDrawable(R.drawable.msb_seek_bar_layer);
            topTextBgSpace = DensityUtils.dip2px(context, 32);
            topTextSize = 18;
            topTextColor = Color.parseColor("#ff333333");
            maxProgress = 100;

        }

    }

    /**
     * Receives progress changes and drag start and stop from the listener; each onTrackingStarted
     * is followed by onTrackingStopped, sent either by the delayed hide or by the next drag start.
     */
    public interface Callback {
        /**
         * 进度改变时回调
         * {@link #formatProgress(int)} 用于设置上面显示的view值
         *
         * @param progress 当前的进度
         */
        void onProgressChanged3(int progress);

        void onTrackingStarted();

        void onTrackingStopped();

        /**
         * 格式化进度
         *
         * @param progress 当前的进度
         * @return 要显示的string
         */
        String formatProgress(int progress);
    }

}
