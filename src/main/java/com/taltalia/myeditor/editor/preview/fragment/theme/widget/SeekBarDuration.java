/*
 * Builds a duration picker from an inflated layout, where each seek bar step is a tenth of a
 * second. Progress changes update the seconds label and then reach the single registered
 * SeekBarDurationListener, along with touch start and stop. millisToProgress and progressToSeconds
 * convert between milliseconds, steps and seconds, and both treat the lowest steps as 0.1 s.
 * initView must run before any other method, because the seek bar and text views are only looked
 * up there.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;

public class SeekBarDuration extends RelativeLayout {
    private SeekBar durationSeekBar;
    private TextView durationText;
    private TextView maxText;
    private SeekBarDurationListener listener;

    public SeekBarDuration(Context context) {
        super(context);
        initView(context);
    }

    public SeekBarDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.editor_clip_seekbar_duration_layout, this, true);
        durationText = findViewById(R.id.tvThemeDurationTime);
        maxText = findViewById(R.id.maxTv);
        durationSeekBar = findViewById(R.id.seekbar_theme_duration);
        durationSeekBar.setOnSeekBarChangeListener(seekBarListener);

        if (AppConfig.getInstance().isLongDurationEnabled()) {
            // With a max of 300 the bar spans 0.1 s to 30 s. Otherwise the max comes from the
            // layout.
            durationSeekBar.setMax(300); // 0.1 -> 30s
            maxText.setText("30s");
        }
    }

    /**
     * Walks steps 1..max and returns the first step whose tenth-second value matches, so 1500 ms
     * gives 1.5 f and then step 15. A value of 0.1 s maps to step 0, not step 1. A duration with
     * no matching step, such as 45 ms, falls back to step 30 (3.0 s).
     */
    public int millisToProgress(int duration) {
        float fDuration = duration / 1000.0f;
        int progress;
        if (FloatUtils.isEqual(0.1f, fDuration)) {
            progress = 0;
        } else if (durationSeekBar == null) {
            progress = 0;
        } else {
            for (progress = 1; progress <= durationSeekBar.getMax(); progress++) {
                if (FloatUtils.isEqual(progress * 0.1f, fDuration)) {
                    return progress;
                }
            }
            progress = 30;
        }
        return progress;
    }

    /**
     * Steps 0 and 1 both read as 0.1 s, and any other step is divided by ten, so step 25 gives 2.5
     * s.
     */
    public float progressToSeconds(int progress) {
        if (progress <= 1) {
            return 0.1f;
        }
        return progress / 10.0f;
    }

    /**
     * The fromUser flag is ignored, so programmatic setProgress calls that change the value also
     * refresh the label and notify the listener.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateDurationText(progress);
            if (listener != null) {
                listener.onDurationChanged();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onDurationTrackingStart();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onDurationTrackingStop();
            }
        }
    };

    public void updateDurationText(int progress) {
        // Uses the same floor as progressToSeconds, so the label never shows 0.0.
        if (progress <= 1) {
            durationText.setText("0.1");
        } else {
            // Float concatenation gives "2.5" for 25 and "2.0" for 20.
            durationText.setText("" + progress / 10.0f);
        }
    }

    public int getProgress() {
        return durationSeekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBarDurationListener listener) {
        this.listener = listener;
    }

    public void setProgress(int time) {
        durationSeekBar.setProgress(time);
    }

    /**
     * The int is treated as a seek bar step, not a duration, and only the label changes.
     */
    public void setTvDuration(int text) {
        updateDurationText(text);
    }

    // 时长 callback
    public interface SeekBarDurationListener {
        /**
         * Called after the label has already been updated for the new step.
         */
        void onDurationChanged();

        void onDurationTrackingStart();

        void onDurationTrackingStop();
    }

}
