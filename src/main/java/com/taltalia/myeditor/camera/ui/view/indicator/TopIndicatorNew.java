/*
 * Extends the portrait bar with reset, ratio and settings buttons, appended after the inherited
 * items in the same row, and sends "next" to a ViewAttachCallback instead. Each button of this
 * class checks that callback and panelEnabled before it reports anything, and the bar-wide tap to
 * onPreviewReady is removed. The ratio button only proposes a new index; its label changes when
 * setRatioIndex is called.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.camera.listener.ViewAttachCallback;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;

/**
 * The title bar of CameraFuncView: besides TopIndicator's time, limit and clip count it has the
 * reset button, the frame-ratio button (steps the ratio: onStepChanged), the settings button
 * (opens the quick settings at it: onViewAttached) and "next" (onCaptureDone).
 */
public class TopIndicatorNew extends TopIndicator {
    private static final int RATIO_COUNT = 3;
    /**
     * Indexed by ratioIndex, so this order must match the indexes passed to setRatioIndex, and
     * RATIO_COUNT must equal its length.
     */
    private static final String[] RATIO_NAMES = {"9:16", "1:1", "16:9"};
    private final TextView resetButton;
    private final TextView ratioButton;
    private final TextView settingButton;
    private ViewAttachCallback attachCallback;
    private boolean panelEnabled = true;
    private int ratioIndex;

    public TopIndicatorNew(Context context) {
        this(context, null);
    }

    public TopIndicatorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetButton = addItem(context, "\u21BA");
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachCallback != null && panelEnabled) {
                    attachCallback.onReset();
                }
            }
        });
        ratioButton = addItem(context, RATIO_NAMES[0]);
        ratioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachCallback != null && panelEnabled) {
                    // Proposes the next ratio without storing it: at index 2 it proposes 0. Taps
                    // repeated before setRatioIndex is called propose the same value.
                    attachCallback.onStepChanged((ratioIndex + 1) % RATIO_COUNT);
                }
            }
        });
        settingButton = addItem(context, "\u2699");
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachCallback != null && panelEnabled) {
                    // Passes the settings button itself, so the callback can anchor the quick
                    // settings to it.
                    attachCallback.onViewAttached(v);
                }
            }
        });
        // Replaces the listener set by TopIndicator, so "next" no longer reaches the
        // PreviewStateCallback.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachCallback != null && panelEnabled) {
                    attachCallback.onCaptureDone();
                }
            }
        });
        // Clears the bar-wide listener that TopIndicator set.
        setOnClickListener(null);
    }

    public void setTopIndicatorClickListener(ViewAttachCallback callback) {
        this.attachCallback = callback;
    }

    /** Buttons usable or not (off while the shutter is held). */
    public void setPanelEnabled(boolean enabled) {
        panelEnabled = enabled;
        // Only the three buttons added here are dimmed; "next" is also blocked by panelEnabled but
        // keeps full alpha.
        float alpha = enabled ? 1f : 0.5f;
        resetButton.setAlpha(alpha);
        ratioButton.setAlpha(alpha);
        settingButton.setAlpha(alpha);
    }

    public View getRatioBtn() {
        return ratioButton;
    }

    public void setRatioEnable(boolean enable) {
        ratioButton.setVisibility(enable ? VISIBLE : GONE);
    }

    /** The ratio the screen uses (0 9:16, 1 1:1, 2 16:9). */
    public void setRatioIndex(int index) {
        // Out-of-range indexes are ignored, leaving the label and the index as they were.
        if (index < 0 || index >= RATIO_COUNT) {
            return;
        }
        ratioIndex = index;
        ratioButton.setText(RATIO_NAMES[index]);
    }

    public void setCameraRatioMode(int ratio) {
        setRatioIndex(ratio);
    }

    public void showTimeLimit() {
        showDurationLimit();
    }

    public void hideTimeLimit() {
        hideDurationLimit();
    }

    public void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void update() {
        super.update();
        // The superclass constructor calls update before this class assigns resetButton, so on
        // that first call the field is still null.
        if (resetButton != null) {
            // Reset is offered only once the engine holds at least one clip.
            resetButton.setVisibility(CameraEngineManager.getInstance().getClipCount() > 0 ? VISIBLE : GONE);
        }
    }
}
