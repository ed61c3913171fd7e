package com.taltalia.myeditor.camera.ui.view.indicator;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.camera.pip.CameraEngineManager;

import java.lang.ref.WeakReference;

/**
 * The shutter help tips of the portrait camera view: type 1 ("tap to take a clip") and type 2
 * ("hold to record") shown over the capture button after a tap or a hold. The tips are off while
 * the shared visible flag is off (PIP layouts switch it off) and while the screen records.
 */
public class IndicatorPopupController {
    private static boolean visibleFlag = true;
    private final WeakReference<Activity> activityRef;
    private final boolean portrait;
    private View nextButton;
    private View captureButton;
    private View topIndicator;
    private RelativeLayout modeLayout;
    private PopupWindow popup;
    private int shownType;

    public IndicatorPopupController(Activity activity, boolean portrait) {
        this.activityRef = new WeakReference<>(activity);
        this.portrait = portrait;
    }

    public static void setVisibleFlag(boolean visible) {
        visibleFlag = visible;
    }

    public void init(View nextButton, View captureButton, View topIndicator, RelativeLayout modeLayout) {
        this.nextButton = nextButton;
        this.captureButton = captureButton;
        this.topIndicator = topIndicator;
        this.modeLayout = modeLayout;
    }

    /** Shows tip 1 (tap) or 2 (hold) above the capture button. */
    public void showWithType(int type) {
        Activity activity = activityRef.get();
        if (!visibleFlag || activity == null || activity.isFinishing() || captureButton == null
                || captureButton.getWindowToken() == null || CameraEngineManager.getInstance().getState() == 2) {
            return;
        }
        dismiss();
        TextView text = new TextView(activity);
        text.setPadding(20, 12, 20, 12);
        text.setText(type == 2 ? "Hold to record" : "Tap to take a clip");
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
        shownType = type;
        popup.showAsDropDown(captureButton, 0, -captureButton.getHeight() * 2);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        shownType = 0;
    }

    /** A shown tip is shown again at the capture button's new place; off when tips are off. */
    public void refresh() {
        if (!isShowing()) {
            return;
        }
        int type = shownType;
        if (!visibleFlag) {
            dismiss();
        } else {
            showWithType(type);
        }
    }

    /** Recording hides the tips. */
    public void onStateChanged() {
        if (CameraEngineManager.getInstance().getState() == 2) {
            dismiss();
        }
    }

    public void onPause() {
        dismiss();
    }
}
