/*
 * Shows a focus reticle on the camera preview. showFocusing makes the view visible, sets the
 * focusing image and plays a zoom-out animation. showFocusSuccess and showFocusFailed only swap
 * the image in place, leaving visibility and animation alone. Each method picks among three
 * images: the plain one unless the AE lock preference is set, and otherwise a portrait or
 * landscape variant chosen from the engine's current camera mode.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;

public class FocusIndicatorView extends View {
    /**
     * Loaded once in the constructor and restarted on every showFocusing call.
     */
    private Animation zoomOutAnimation;

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.xiaoying_focus_zoomout);
    }

    private boolean isAeLocked() {
        String lockStatus = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_ae_lock", "unlock");
        // Only the exact string "lock" counts as locked; a missing preference falls back to
        // "unlock", so the default is unlocked.
        return "lock".equals(lockStatus);
    }

    private void setDrawable(int resId) {
        setBackgroundResource(resId);
    }

    public void showFocusing() {
        setVisibility(View.VISIBLE);
        setDrawable(isAeLocked() ?
                (CameraCodeMgr.isLandScapeMode(CameraEngineManager.getInstance().getCameraMode()) ?
                        R.drawable.xiaoying_cam_focusing_ae_locked_lan : R.drawable.xiaoying_cam_focusing_ae_locked)
                : R.drawable.xiaoying_cam_focusing);
        // Only the focusing state animates; success and failure swap the image while any running
        // animation plays on.
        startAnimation(zoomOutAnimation);
    }

    public void showFocusSuccess() {
        setDrawable(isAeLocked() ?
                (CameraCodeMgr.isLandScapeMode(CameraEngineManager.getInstance().getCameraMode()) ?
                        R.drawable.xiaoying_cam_focus_success_ae_locked_lan : R.drawable.xiaoying_cam_focus_success_ae_locked)
                : R.drawable.xiaoying_cam_focus_success);
    }

    public void showFocusFailed() {
        setDrawable(isAeLocked() ?
                (CameraCodeMgr.isLandScapeMode(CameraEngineManager.getInstance().getCameraMode()) ?
                        R.drawable.xiaoying_cam_focus_failed_ae_locked_lan : R.drawable.xiaoying_cam_focus_failed_ae_locked)
                : R.drawable.xiaoying_cam_focus_failed);
    }
}
