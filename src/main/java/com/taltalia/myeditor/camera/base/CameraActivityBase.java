/*
 * Provides the base activity for the camera screens. It keeps recording, zoom, effect, filter,
 * music and toggle state in public fields, and it reaches the camera through the presenter. When
 * the keyguard is showing and the window has no focus at resume time, it sets pendingResume and
 * waits for window focus before calling onCameraResume. A pause clears that flag.
 */
package com.taltalia.myeditor.camera.base;

import android.app.KeyguardManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.camera.pip.CameraPresenter;
import com.taltalia.myeditor.camera.pip.FocusManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.template.effect.EffectMgr;

public abstract class CameraActivityBase extends EventActivity {
    public int recordState = 0;
    public int mClipCount = 0;
    public float zoomScale = 1.0f;
    public int previewSize = 256;
    public int previewRotation = 1;
    public int frameIndex = 0;
    public int effectIndex = 0;
    public int filterIndex = 0;
    public int musicIndex = 0;
    public int speedIndex = 0;
    public int ratioIndex = 0;
    public FocusManager cameraModule;
    public CameraPresenter cameraPresenter;
    public boolean flashEnabled = false;
    public boolean beautyEnabled = false;
    public boolean gridEnabled = false;
    public boolean aeLocked = false;
    public boolean soundEnabled = true;
    public int cameraFacing = 0;
    public String currentTemplateId = null;
    public EffectMgr pipEffectManager;
    /**
     * True only from a resume that found the keyguard showing without focus until the next focus
     * gain or pause.
     */
    private boolean pendingResume;

    /**
     * Reports unlocked when the keyguard service lookup gives null.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
        if (keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    protected abstract void onCameraResume();

    /**
     * The preference is written as unlocked in every case, but the presenter is told only when a
     * presenter exists and AE was locked.
     */
    protected void resetAeLock() {
        AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_ae_lock", "unlock");
        CameraPresenter presenter = this.cameraPresenter;
        if (presenter != null && this.aeLocked) {
            presenter.setAutoExposure(true);
            this.cameraPresenter.unlockAe();
            this.aeLocked = false;
        }
    }

    protected void connect() {
        // Connects only while getState reports -1 and AE is not locked.
        if (getState() == -1 && !this.aeLocked) {
            this.cameraPresenter.connect();
        }
    }

    protected int getState() {
        CameraPresenter presenter = this.cameraPresenter;
        // A missing presenter maps to -1, so callers cannot tell it apart from a presenter that
        // itself reports -1.
        return presenter != null ? presenter.getState() : -1;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys change media volume on this
        // screen.
        setVolumeControlStream(3);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Long presses of the search and menu keys are consumed here.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) && keyEvent.isLongPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    protected void onPause() {
        super.onPause();
        // Clearing the flag stops a focus gain after the pause from resuming the camera.
        this.pendingResume = false;
    }

    protected void onResume() {
        super.onResume();
        // While the keyguard is showing, wait for window focus before resuming the camera.
        this.pendingResume = !hasWindowFocus() && isKeyguardLocked();
        if (!this.pendingResume) {
            onCameraResume();
        }
    }

    public boolean onSearchRequested() {
        // Returning false stops the search UI from opening.
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // For example, a resume under the keyguard sets the flag, and the focus gain after unlock
        // resumes the camera once. Clearing the flag keeps later focus changes from resuming it
        // again.
        if (hasFocus && this.pendingResume) {
            onCameraResume();
            this.pendingResume = false;
        }
    }
}
