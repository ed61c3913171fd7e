/*
 * Sets out the contract for a camera screen view. Subclasses must supply template, music,
 * countdown, record button, progress, duration, flash, mode, ratio and reset behaviour. The only
 * shared state is six animation fields for fading, sliding, showing and hiding. This class never
 * assigns them, so subclasses must set them before use.
 */
package com.taltalia.myeditor.camera.base;

import android.content.Context;
import android.view.animation.Animation;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

public abstract class CameraNewViewBase extends AbstractCameraView {
    /**
     * These fields stay null unless a subclass assigns them.
     */
    protected Animation fadeInAnim;
    protected Animation fadeOutAnim;
    protected Animation slideInAnim;
    protected Animation slideOutAnim;
    protected Animation mHideAnim;
    protected Animation mShowAnim;

    public CameraNewViewBase(Context context) {
        // Passes the context on to AbstractCameraView and sets up nothing more.
        super(context);
    }

    public abstract void applyTemplate(TemplateInfo templateInfo, int i);

    public abstract void updateMusicInfo(boolean z, String str, String str2, boolean z2);

    public abstract void showCountdown();

    public abstract void hideCountdown();

    public abstract void showRecordButton();

    public abstract void hideRecordButton();

    public abstract void resetView();

    public abstract void setProgress(int i, int i2);

    public abstract void setDuration(long j);

    public abstract void setRecordEnabled(boolean z);

    public abstract void setFlashEnabled(boolean z);

    public abstract void setTemplateName(String str);

    public abstract void setMusicName(String str);

    public abstract void setCameraMode(int i, int i2, boolean z, boolean z2);

    public abstract void setCameraViewRatio(int i);

    public abstract void setMusicViewEnable(boolean z);

    public abstract void setRatioIndex(int i);
}
