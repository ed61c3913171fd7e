package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The editor's volume seek bar (editor_fragment_bgm): a platform seek bar over 0..max (100 by
 * default, IndicatorConfig) that reports to a SeekBarListener - tracking start, each progress
 * change as SeekParams (progress, text, from user) and tracking stop. While the thumb is dragged
 * an IndicatorPopup above it shows the progress text when the config asks for an indicator.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private final IndicatorConfig config;
    private SeekBarListener seekListener;
    private IndicatorPopup indicator;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new IndicatorConfig(context);
        setMax((int) config.max);
        super.setProgress((int) config.progress);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (indicator != null) {
                    indicator.refreshText();
                    indicator.update(getThumbCenterX());
                }
                if (seekListener != null) {
                    seekListener.onProgressChanged(createParams(fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showIndicator();
                if (seekListener != null) {
                    seekListener.onStartTracking(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (indicator != null) {
                    indicator.hide();
                }
                if (seekListener != null) {
                    seekListener.onStopTracking(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(SeekBarListener listener) {
        seekListener = listener;
    }

    /** Rounded to the nearest step of the bar. */
    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
    }

    /** The text the indicator shows: the progress as a whole number. */
    public String getIndicatorTextString() {
        return String.valueOf(getProgress());
    }

    private SeekParams createParams(boolean fromUser) {
        SeekParams params = new SeekParams(this);
        params.progress = getProgress();
        params.floatProgress = getProgress();
        params.fromUser = fromUser;
        params.progressText = getIndicatorTextString();
        params.thumbPosition = (int) getThumbCenterX();
        return params;
    }

    private float getThumbCenterX() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int max = getMax();
        return getPaddingLeft() + (max <= 0 ? 0f : available * (float) getProgress() / max);
    }

    private void showIndicator() {
        if (!config.showIndicator || !isAttachedToWindow()) {
            return;
        }
        if (indicator == null) {
            // indicator type 2: the rounded-rectangle bubble with the progress text
            indicator = new IndicatorPopup(getContext(), this, config.indicatorColor, 2,
                    config.indicatorTextSize, config.thumbSize, config.indicatorTextColor,
                    config.indicatorPadding, null, null);
            indicator.createPopup();
        }
        indicator.showAt(getThumbCenterX());
    }
}
