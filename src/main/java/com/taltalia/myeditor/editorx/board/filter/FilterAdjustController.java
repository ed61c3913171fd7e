/*
 * Connects ten filter-parameter seek bars to a ParamChangeListener in both directions. bindViews
 * finds the bars and gives each the same callback. A drag starts with onReset, moves report
 * onParamChanged with isFinish false, and the commit is logged and reported with isFinish true,
 * each carrying an index 0 to 9 chosen by the bar's tag. In the other direction, extractValues
 * turns ten engine props into an int array that setProgressValues shows on the bars, and
 * getPresetValues hands out a copy of one row of PRESET_VALUES (reset, LOMO, enhance, outline, old
 * photo, film). bindViews and setParamListener must run before values are set or a bar is dragged.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;

/**
 * 亮度/对比度等滤镜参数调整
 */
public class FilterAdjustController {

    // 预设值 (10 params × 6 presets)
    public static final int[][] PRESET_VALUES = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},              // 重置
            {25, 30, 15, 20, -15, 30, -5, 0, 20, 15},    // LOMO
            {0, 20, 0, 15, -10, 0, 5, 0, -10, 0},        // 增强
            {0, 10, -15, 15, -10, 0, 5, 0, -10, 0},      // 轮廓
            {0, -10, -5, 10, 30, 10, -5, 0, -30, 10},    // 旧照
            {10, -10, -10, 10, -10, 0, 10, 15, -15, 25}  // 电影
    };

    /**
     * Ten entries in the parameter index order: nine at 50, and the last one, fade, at 0.
     */
    public static final int[] DEFAULT_PROGRESS = {
            50, 50, 50, 50, 50, 50, 50, 50, 50, 0
    };

    /**
     * The bars stay null until bindViews finds them, and getPresetValues checks for that before
     * handing out presets.
     */
    private FilterReverseSeekBarView brightnessBar;
    private FilterReverseSeekBarView contrastBar;
    private FilterReverseSeekBarView saturationBar;
    private FilterReverseSeekBarView sharpenBar;
    private FilterReverseSeekBarView vignetteBar;
    private FilterReverseSeekBarView temperatureBar;
    private FilterReverseSeekBarView hueBar;
    private FilterReverseSeekBarView shadowBar;
    private FilterReverseSeekBarView highlightBar;
    private FilterReverseSeekBarView fadeBar;

    /**
     * All ten bars share this one callback and are told apart only by the String tag each bar
     * carries, so every bar needs a tag from the switch below.
     */
    private FilterReverseSeekBarView.OnProgressChangeListener seekBarCallback
            = new FilterReverseSeekBarView.OnProgressChangeListener() {
        @Override
        public void onDragStarted() {
            // Needs paramListener to be set, since it is called here without a null check.
            paramListener.onReset();
        }

        @Override
        public void onProgressChanged(FilterReverseSeekBarView seekBar, int progress) {
            updateParam(seekBar, progress, false);
        }

        @Override
        public void onProgressCommitted(FilterReverseSeekBarView seekBar, int progress) {
            // Only the committed value is logged; intermediate moves are reported without logging.
            EditorBehaviorLogger.logAdjustUse("slide");
            updateParam(seekBar, progress, true);
        }

        private void updateParam(FilterReverseSeekBarView seekBar, int progress,
                boolean isFinish) {
            // Each bar's tag must be a non-null String, because it is cast and then used as a
            // switch key.
            String tag = (String) seekBar.getTag();
            // unknown tags report the raw progress at index 0
            int value = progress;
            int index = 0;
            // The tags map to fixed indexes 0 to 9, the same order setProgressValues reads from
            // its array.
            switch (tag) {
                case "temperature":
                    index = 4;
                    value = progress;
                    // A bar is flagged disabled while its value is zero and loses the flag as soon
                    // as it moves off zero.
                    temperatureBar.setDisable(progress == 0);
                    break;
                case "vignette":
                    index = 5;
                    // The vignette bar reports with the sign flipped: a bar progress of 20 is sent
                    // as -20 at index 5.
                    value = progress * -1;
                    vignetteBar.setDisable(progress == 0);
                    break;
                case "brightness":
                    index = 0;
                    value = progress;
                    brightnessBar.setDisable(progress == 0);
                    break;
                case "contrast":
                    index = 1;
                    value = progress;
                    contrastBar.setDisable(progress == 0);
                    break;
                case "saturation":
                    index = 2;
                    value = progress;
                    saturationBar.setDisable(progress == 0);
                    break;
                case "sharpen":
                    index = 3;
                    value = progress;
                    sharpenBar.setDisable(progress == 0);
                    break;
                case "hue":
                    index = 6;
                    value = progress;
                    hueBar.setDisable(progress == 0);
                    break;
                case "shadow":
                    index = 7;
                    value = progress;
                    shadowBar.setDisable(progress == 0);
                    break;
                case "highlight":
                    index = 8;
                    value = progress;
                    highlightBar.setDisable(progress == 0);
                    break;
                case "fade":
                    index = 9;
                    value = progress;
                    fadeBar.setDisable(progress == 0);
                    break;
            }
            paramListener.onParamChanged(index, value, isFinish);
        }
    };

    private ParamChangeListener paramListener;

    /**
     * onParamChanged receives one parameter at a time: the index from updateParam, the value after
     * sign handling, and whether the drag was committed. onReset fires at the start of each drag.
     */
    public interface ParamChangeListener {
        void onParamChanged(int index, int value, boolean isFinish);
        void onReset();
    }

    /**
     * Copies mValue from exactly ten props into a new array in the same order. A null array or any
     * other length gives null, and every element must be non-null.
     */
    public static int[] extractValues(EffectPropData[] params) {
        if (params == null || params.length != 10) {
            return null;
        }
        int[] proArr = new int[params.length];
        proArr[0] = params[0].mValue;
        proArr[1] = params[1].mValue;
        proArr[2] = params[2].mValue;
        proArr[3] = params[3].mValue;
        proArr[4] = params[4].mValue;
        proArr[5] = params[5].mValue;
        proArr[6] = params[6].mValue;
        proArr[7] = params[7].mValue;
        proArr[8] = params[8].mValue;
        proArr[9] = params[9].mValue;
        return proArr;
    }

    /**
     * Needs bindViews to have run. Arrays shorter than ten are ignored, and entries past the tenth
     * are not read. Vignette (index 5) and fade (index 9) are negated before they are shown, so a
     * stored 30 at index 5 puts the vignette bar at -30. The disabled flag is still tested on the
     * stored value.
     */
    public void setProgressValues(int[] progressArr) {
        if (progressArr == null || progressArr.length < 10) {
            return;
        }
        brightnessBar.setProgress(progressArr[0]);
        brightnessBar.setDisable(progressArr[0] == 0);
        contrastBar.setProgress(progressArr[1]);
        contrastBar.setDisable(progressArr[1] == 0);
        saturationBar.setProgress(progressArr[2]);
        saturationBar.setDisable(progressArr[2] == 0);
        sharpenBar.setProgress(progressArr[3]);
        sharpenBar.setDisable(progressArr[3] == 0);
        temperatureBar.setProgress(progressArr[4]);
        temperatureBar.setDisable(progressArr[4] == 0);
        vignetteBar.setProgress(progressArr[5] * -1);
        vignetteBar.setDisable(progressArr[5] == 0);
        hueBar.setProgress(progressArr[6]);
        hueBar.setDisable(progressArr[6] == 0);
        shadowBar.setProgress(progressArr[7]);
        shadowBar.setDisable(progressArr[7] == 0);
        highlightBar.setProgress(progressArr[8]);
        highlightBar.setDisable(progressArr[8] == 0);
        fadeBar.setProgress(-progressArr[9]);
        fadeBar.setDisable(progressArr[9] == 0);
    }

    /**
     * Returns a copy so callers can change it without touching the shared table. An empty array
     * means some bar is unbound or the position is past the last preset, for example 6. The
     * position must not be negative.
     */
    public int[] getPresetValues(int position) {
        if (brightnessBar == null
                || contrastBar == null
                || saturationBar == null
                || sharpenBar == null
                || vignetteBar == null
                || temperatureBar == null
                || hueBar == null
                || shadowBar == null
                || highlightBar == null
                || fadeBar == null) {
            return new int[0];
        }

        if (position < PRESET_VALUES.length) {
            return PRESET_VALUES[position].clone();
        }
        return new int[0];
    }

    public void setParamListener(ParamChangeListener paramListener) {
        this.paramListener = paramListener;
    }


    /**
     * A null view leaves every bar unbound. The layout must contain all ten ids, because each
     * lookup result is used without a null check.
     */
    public void bindViews(View adjustView) {
        if (adjustView == null)
            return;

        brightnessBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_brightness);
        contrastBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_contrast);
        saturationBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_saturation);
        sharpenBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_sharpen);
        temperatureBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_temperature);
        vignetteBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_vignette);
        hueBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_hue);
        shadowBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_shadow);
        highlightBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_highlight);
        fadeBar = (FilterReverseSeekBarView) adjustView
                .findViewById(R.id.filter_param_fade);

        brightnessBar.setCallback(seekBarCallback);
        contrastBar.setCallback(seekBarCallback);
        saturationBar.setCallback(seekBarCallback);
        sharpenBar.setCallback(seekBarCallback);
        vignetteBar.setCallback(seekBarCallback);
        temperatureBar.setCallback(seekBarCallback);
        hueBar.setCallback(seekBarCallback);
        shadowBar.setCallback(seekBarCallback);
        highlightBar.setCallback(seekBarCallback);
        fadeBar.setCallback(seekBarCallback);
    }
}
