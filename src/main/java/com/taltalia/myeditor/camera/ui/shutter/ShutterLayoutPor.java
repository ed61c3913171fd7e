package com.taltalia.myeditor.camera.ui.shutter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.camera.base.AbstractCameraView;
import com.taltalia.myeditor.camera.listener.CameraPanelCallback;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;

/**
 * The shutter area of the portrait camera view (CameraViewDefaultPor): the same record / next /
 * mode controls as CamShutterLayout, plus the timer badge and a saving indicator shown while a
 * capture is written.
 */
public class ShutterLayoutPor extends CamShutterLayout {
    private RelativeLayout previewLayout;
    private ProgressBar savingProgress;

    public ShutterLayoutPor(Context context) {
        super(context);
        initProgress(context);
    }

    public ShutterLayoutPor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgress(context);
    }

    private void initProgress(Context context) {
        savingProgress = new ProgressBar(context);
        savingProgress.setIndeterminate(true);
        savingProgress.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(savingProgress, params);
    }

    public void setShutterLayoutEventListener(CameraPanelCallback callback) {
        setShutterLayoutEventListener(callback, null);
    }

    public void init(Activity activity, AbstractCameraView owner) {
        bindActivity(activity, owner);
    }

    /** The preview the shutter sits on. */
    public void setPreviewLayout(RelativeLayout layout) {
        this.previewLayout = layout;
    }

    public void refresh() {
        refreshState();
        savingProgress.setVisibility(CameraEngineManager.getInstance().isCaptureBusy() ? VISIBLE : GONE);
    }

    public void update() {
        refresh();
    }

    public void onStateChanged() {
        refresh();
    }

    public void updateMode() {
        refreshForParam(true);
    }

    public void updateClipCount() {
        updateNextButton(true);
    }

    /** The timer badge: the countdown seconds while a timer is set. */
    public void updateTimer() {
        int seconds = CameraEngineManager.getInstance().getTimerValue();
        if (seconds > 0) {
            showTip(seconds + "s");
        } else {
            hideTips();
        }
    }

    public void refreshLayout() {
        requestLayout();
    }

    public void resetState() {
        cancelPress();
        hideTips();
        refresh();
    }

    public void hideProgress() {
        savingProgress.setVisibility(GONE);
    }

    public void hideEffectPanel() {
        hideTips();
        refreshState();
    }

    public void dismiss() {
        hideTips();
    }

    /** A touch inside the visible shutter area belongs to it (consumed); any other is not. */
    public boolean handleTouch(MotionEvent event) {
        if (event == null || !isShown()) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        Rect area = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        return area.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
