/*
 * Builds the camera shutter panel in code: a horizontally scrolling mode strip at the top centre,
 * the record button below it, a hidden next button on the right at the record button's top, and a
 * hidden tip text at the top left. Touches on the record button become press, hold and release
 * callbacks, and a delayed runnable decides whether a press counts as a hold. Mode taps note that
 * the switch came from the strip and pass the mode item to the callback. Display state comes from
 * the CameraEngineManager singleton, so the strip stays empty until bindActivity or
 * refreshForParam(true) fills it.
 */
package com.taltalia.myeditor.camera.ui.shutter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.camera.base.AbstractCameraView;
import com.taltalia.myeditor.camera.listener.CameraPanelCallback;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.camera.pip.CameraModeConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The shutter area of the camera control view (CameraFuncView): the record button, the "next"
 * button once clips exist, the strip of camera modes and a short mode tip. The record button
 * reports press / hold / tap / release to the panel callback; a mode tap reports the mode item;
 * "next" asks the screen to finish capturing (4102 to the control view's handler).
 */
public class CamShutterLayout extends RelativeLayout {
    /**
     * Milliseconds a press must last before holdRunnable treats it as a hold; a release before
     * then counts as a tap.
     */
    private static final long HOLD_DELAY = 500L;
    /** How the mode was last switched: -1 none yet, 0 by the screen, 1 by a tap on the strip. */
    private int modeSwitchType = -1;
    /**
     * Receives every shutter and mode event; while it is null, touches on the record button are
     * not consumed and mode taps do nothing.
     */
    private CameraPanelCallback callback;
    private WeakReference<Activity> activityRef;
    /**
     * Supplies the UI handler that the next button posts to; it is null until bindActivity runs,
     * and until then a tap on next does nothing.
     */
    private AbstractCameraView owner;
    private TextView recordButton;
    private TextView nextButton;
    private TextView tipText;
    private LinearLayout modeStrip;
    /**
     * True from ACTION_DOWN until release; holdRunnable and release both check it, so a stale hold
     * or a second release has no effect.
     */
    private boolean pressed;
    /**
     * Set when holdRunnable fires during the current press; release reads it to tell a tap from a
     * hold.
     */
    private boolean held;
    /**
     * Mirrors setEnabled; checked on each touch and mode tap, and combined with the engine's busy
     * flag for the record button.
     */
    private boolean controlsEnabled = true;
    private int orientation;
    private long currentEffectTemplateId;

    /**
     * Runs HOLD_DELAY after ACTION_DOWN, and only acts if the finger is still down. release
     * removes it, so a press lifted within 500 ms never reaches it.
     */
    private final Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressed && callback != null) {
                held = true;
                callback.onTimerStart();
            }
        }
    };

    public CamShutterLayout(Context context) {
        super(context);
        init(context);
    }

    public CamShutterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // The scroll view needs an id so the record button can be placed under it with a BELOW
        // rule.
        scroll.setId(View.generateViewId());
        modeStrip = new LinearLayout(context);
        modeStrip.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(modeStrip);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(CENTER_HORIZONTAL);
        addView(scroll, scrollParams);

        recordButton = new TextView(context);
        // The id lets the next button line up with the record button through ALIGN_TOP.
        recordButton.setId(View.generateViewId());
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setText("\u25CF");
        recordButton.setTextSize(40);
        recordButton.setTextColor(Color.RED);
        LayoutParams recordParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recordParams.addRule(BELOW, scroll.getId());
        recordParams.addRule(CENTER_HORIZONTAL);
        addView(recordButton, recordParams);
        // A touch listener rather than a click listener, so that down, up and cancel can be told
        // apart.
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRecordTouch(event);
            }
        });

        nextButton = new TextView(context);
        nextButton.setText(">");
        nextButton.setTextSize(24);
        nextButton.setVisibility(GONE);
        LayoutParams nextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextParams.addRule(ALIGN_PARENT_RIGHT);
        nextParams.addRule(ALIGN_TOP, recordButton.getId());
        addView(nextButton, nextParams);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != null && owner.getUiHandler() != null) {
                    owner.getUiHandler().sendEmptyMessage(4102);
                }
            }
        });

        tipText = new TextView(context);
        tipText.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_TOP);
        tipParams.addRule(ALIGN_PARENT_LEFT);
        addView(tipText, tipParams);
    }

    /**
     * Returning false on ACTION_DOWN when disabled or without a callback means the view gets no
     * later events of that gesture. Example: a down at 0 ms and an up at 300 ms give
     * onShutterPressed, then onHdrChanged(false) and onShutterReleased. A down at 0 ms and an up
     * at 800 ms give onShutterPressed, onTimerStart at 500 ms, then only onShutterReleased.
     */
    private boolean onRecordTouch(MotionEvent event) {
        if (!controlsEnabled || callback == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                held = false;
                callback.onShutterPressed();
                postDelayed(holdRunnable, HOLD_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
                release(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                return true;
            // Moves and other actions are consumed so the rest of the gesture keeps coming to this
            // view.
            default:
                return true;
        }
    }

    /**
     * The pending hold is removed first, even when no press is tracked, so it cannot fire after
     * the finger is up. The pressed check makes repeated calls harmless, for example ACTION_UP
     * followed by onPause. With report false (cancel, cancelPress, onPause) a short press still
     * triggers onHdrChanged(false), but there is no release callback.
     */
    private void release(boolean report) {
        removeCallbacks(holdRunnable);
        if (!pressed) {
            return;
        }
        pressed = false;
        if (callback == null) {
            return;
        }
        if (!held) {
            // a short press: the tap is tracked before the shutter acts
            callback.onHdrChanged(false);
        }
        if (report) {
            callback.onShutterReleased();
        }
    }

    /**
     * Replaces the callback; the activity is held only through a weak reference.
     */
    public void setShutterLayoutEventListener(CameraPanelCallback callback, Activity activity) {
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sets the owner, then rebuilds the strip from the engine's current mode and syncs the record
     * and next buttons with the engine state.
     */
    public void bindActivity(Activity activity, AbstractCameraView owner) {
        this.activityRef = new WeakReference<>(activity);
        this.owner = owner;
        fillModes();
        refreshState();
    }

    /** One entry per mode of the current mode list; the current one is highlighted. */
    private void fillModes() {
        // Clearing first makes each rebuild replace the entries instead of adding duplicates.
        modeStrip.removeAllViews();
        final List<CameraModeConfig.ModeItem> modes =
                CameraModeConfig.getModeList(CameraEngineManager.getInstance().getCurrentMode());
        for (final CameraModeConfig.ModeItem item : modes) {
            TextView modeView = new TextView(getContext());
            modeView.setPadding(16, 8, 16, 8);
            // A zero resource id means no title, so the mode's type number is shown instead. The
            // same fallback is used when setText with the id throws, for example when the id does
            // not resolve.
            if (item.titleRes != 0) {
                try {
                    modeView.setText(item.titleRes);
                } catch (Exception e) {
                    modeView.setText(String.valueOf(item.type));
                }
            } else {
                modeView.setText(String.valueOf(item.type));
            }
            modeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!controlsEnabled || callback == null) {
                        return;
                    }
                    // Set before the callback, so code that reacts to it already sees 1 from
                    // getModeSwitchType.
                    modeSwitchType = 1;
                    callback.setModeListener(item);
                }
            });
            modeStrip.addView(modeView);
        }
        scrollToCurrentMode();
    }

    /**
     * Only selection and alpha change; the scroll position is left as it is. The child at the
     * engine's current index gets alpha 1, the others 0.6, and an index outside the strip leaves
     * every entry dimmed.
     */
    public void scrollToCurrentMode() {
        int current = CameraEngineManager.getInstance().getCurrentIndex();
        for (int i = 0; i < modeStrip.getChildCount(); i++) {
            modeStrip.getChildAt(i).setSelected(i == current);
            modeStrip.getChildAt(i).setAlpha(i == current ? 1f : 0.6f);
        }
    }

    /** The record (capture) button. */
    public View getBtnCapRec() {
        return recordButton;
    }

    /** A short text over the shutter (mode name, timer ...). */
    protected void showTip(CharSequence text) {
        tipText.setText(text);
        tipText.setVisibility(VISIBLE);
    }

    /** Ends a press in progress without reporting a release. */
    protected void cancelPress() {
        release(false);
    }

    public int getModeSwitchType() {
        return modeSwitchType;
    }

    /** The current mode's title as a short tip over the shutter. */
    public void showModeTip() {
        // The tip copies the strip entry's text, including the type-number fallback; an index
        // outside the strip leaves the tip unchanged.
        int current = CameraEngineManager.getInstance().getCurrentIndex();
        if (current >= 0 && current < modeStrip.getChildCount()) {
            tipText.setText(((TextView) modeStrip.getChildAt(current)).getText());
            tipText.setVisibility(VISIBLE);
        }
    }

    public void hideTips() {
        tipText.setVisibility(GONE);
    }

    /** A dark gradient behind the controls, from the bottom up. */
    public void applyGradient(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x80000000, 0x00000000});
        layout.setBackground(gradient);
    }

    /** The record button works unless the controls are off or a capture is being saved. */
    public void updateRecordEnabled() {
        // The button is disabled and dimmed to 0.4 when either the controls are off or the engine
        // reports a busy capture.
        boolean enabled = controlsEnabled && !CameraEngineManager.getInstance().isCaptureBusy();
        recordButton.setEnabled(enabled);
        recordButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /** "next" shows once the screen has clips. */
    public void updateNextButton(boolean show) {
        // Both conditions are required; for example, show true with zero clips keeps next hidden.
        boolean hasClips = CameraEngineManager.getInstance().getClipCount() > 0;
        nextButton.setVisibility(show && hasClips ? VISIBLE : GONE);
    }

    /** After a mode change: the strip is rebuilt (reset) or re-highlighted. */
    public void refreshForParam(boolean reset) {
        if (reset) {
            fillModes();
        } else {
            scrollToCurrentMode();
        }
        // -1 becomes 0 only on the first refresh. A 1 from an earlier strip tap is kept, and
        // nothing here sets the value back to -1.
        if (modeSwitchType == -1) {
            modeSwitchType = 0;
        }
        refreshState();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCurrentEffectTemplateId(long templateId) {
        this.currentEffectTemplateId = templateId;
    }

    /** The record button shows recording (selected) while the screen records (state 2). */
    public void refreshState() {
        // While recording, the strip turns INVISIBLE rather than GONE, so it keeps its space and
        // the record button laid out below it does not jump.
        boolean recording = CameraEngineManager.getInstance().getState() == 2;
        recordButton.setSelected(recording);
        recordButton.setText(recording ? "\u25A0" : "\u25CF");
        modeStrip.setVisibility(recording ? INVISIBLE : VISIBLE);
        updateRecordEnabled();
        // Next is hidden for the whole recording and only reconsidered once the state changes.
        updateNextButton(!recording);
    }

    /**
     * Ends any press and its pending hold without a release callback, and hides the tip.
     */
    public void onPause() {
        release(false);
        hideTips();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The panel's own enabled flag does not reach its children, so the touch gate and the
        // record button are updated here as well.
        super.setEnabled(enabled);
        controlsEnabled = enabled;
        updateRecordEnabled();
    }
}
