/*
 * Builds the bar in code as a horizontal row of text items with a thin progress bar pinned to the
 * bottom, and routes taps to a PreviewStateCallback. update recomputes whether the mode and next
 * buttons are visible from the local recording flag and from the camera engine's state and clip
 * count, so the setters that change those flags call it. The time text, its colour and the
 * progress are pushed in from outside. The tip line is created on the first showTips and is only
 * toggled after that.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.camera.listener.PreviewStateCallback;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.camera.pip.CameraModeConfig;

import java.util.Locale;

/**
 * The title bar of the portrait camera view (CameraViewDefaultPor): the mode button (steps
 * through the current mode list), the recorded time (red once past the duration limit), the
 * duration limit, the clip count, a progress line and the "next" button. A tap on the bar itself
 * closes open panels (onPreviewReady).
 */
public class TopIndicator extends RelativeLayout {
    /**
     * Items that subclasses append through addItem also land in this row, after the ones created
     * here.
     */
    protected final LinearLayout row;
    protected final TextView timeText;
    protected final TextView limitText;
    protected final TextView clipCountText;
    protected final TextView nextButton;
    private final TextView modeButton;
    private final ProgressBar progressBar;
    private PreviewStateCallback callback;
    private boolean recordingState;
    private boolean timeLimitState;
    private TextView tipView;

    public TopIndicator(Context context) {
        this(context, null);
    }

    public TopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        modeButton = addItem(context, "mode");
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when no callback is set or the whole bar is disabled; the check uses the
                // bar's enabled state, not the button's.
                if (callback == null || !isEnabled()) {
                    return;
                }
                int count = CameraModeConfig.getModeList(CameraEngineManager.getInstance().getCurrentMode()).size();
                // Wraps to the first mode: with three modes and index 2 the next index is 0, and
                // an empty list gives 0. This class only reports the index and does not change it.
                int next = count == 0 ? 0 : (CameraEngineManager.getInstance().getCurrentIndex() + 1) % count;
                callback.onModeIndexChanged(next);
            }
        });
        timeText = addItem(context, "");
        limitText = addItem(context, "");
        clipCountText = addItem(context, "0");
        nextButton = addItem(context, ">");
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && isEnabled()) {
                    callback.onCaptureDone();
                }
            }
        });

        // The horizontal style lets setProgress fill a bar, and a max of 100 makes the progress a
        // percentage.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, 6);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, barParams);

        // A tap on any part of the bar that is not an item with its own listener reaches this.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPreviewReady();
                }
            }
        });
        // Runs during construction, so an overriding update in a subclass runs before the
        // subclass's own fields are assigned.
        update();
    }

    /**
     * Protected so that subclasses can add buttons to the same row, in the order of their calls.
     */
    protected TextView addItem(Context context, String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setPadding(16, 8, 16, 8);
        row.addView(item);
        return item;
    }

    public void setTopIndicatorClickListener(PreviewStateCallback callback) {
        this.callback = callback;
    }

    public View getBtnNext() {
        return nextButton;
    }

    /** Mode and next buttons are hidden while recording. */
    public void setRecordingState(boolean recording) {
        recordingState = recording;
        update();
    }

    /** Whether the time readout counts against the duration limit (limit shown beside it). */
    public void setTimeLimitState(boolean state) {
        timeLimitState = state;
        update();
    }

    public void showDurationLimit() {
        int limit = CameraEngineManager.getInstance().getDurationLimit();
        // A limit of 0 or less leaves the text empty but still makes the view visible; 60000 ms
        // shows "/1:00".
        limitText.setText(limit > 0 ? "/" + formatTime(limit) : "");
        limitText.setVisibility(VISIBLE);
    }

    public void hideDurationLimit() {
        limitText.setVisibility(GONE);
    }

    public void update() {
        CameraEngineManager engine = CameraEngineManager.getInstance();
        // Either the flag from setRecordingState or engine state 2 counts as recording, so the
        // buttons hide even when the flag was not set.
        boolean recording = recordingState || engine.getState() == 2;
        // INVISIBLE keeps the mode button's space in the row, so the other items don't shift while
        // recording; the next button uses GONE.
        modeButton.setVisibility(recording ? INVISIBLE : VISIBLE);
        nextButton.setVisibility(!recording && engine.getClipCount() > 0 ? VISIBLE : GONE);
        // update only ever shows the limit; hiding it again is left to hideDurationLimit.
        if (timeLimitState && engine.getDurationLimit() > 0) {
            showDurationLimit();
        }
    }

    public void setClipCount(String count) {
        clipCountText.setText(count);
    }

    public void setTimeValue(long timeMs) {
        timeText.setText(formatTime(timeMs));
    }

    public void setTimeExceed(boolean exceed) {
        timeText.setTextColor(exceed ? Color.RED : Color.WHITE);
    }

    /** The recorded part of a PIP clip: value of max ms. */
    public void setTimeProgress(int value, int max) {
        // The multiply is done in long so that value * 100 cannot overflow int on long clips;
        // 45000 of 60000 gives 75, and a max of 0 or less gives 0.
        setProgress(max <= 0 ? 0 : (int) (value * 100L / max));
        // The readout shows the recorded milliseconds, not the percentage.
        setTimeValue(value);
    }

    /** 0-100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -5 shows 0 and 130 shows 100.
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    /** A one-line help under the bar, until dismissed. */
    public void showTips(Activity activity) {
        if (activity == null) {
            return;
        }
        // The tip view is created once and added at the bar's bottom; later calls only make it
        // visible again.
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setText("Tap the mode button to switch the camera mode");
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(tipView, params);
        }
        tipView.setVisibility(VISIBLE);
    }

    public void dismiss() {
        if (tipView != null) {
            tipView.setVisibility(GONE);
        }
    }

    public void onPause() {
        dismiss();
    }

    protected static String formatTime(long ms) {
        // Negative input counts as 0, and minutes are not wrapped into hours: 125000 ms gives
        // "2:05" and 3725000 ms gives "62:05". Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
