package com.taltalia.myeditor.camera.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.pririvex.engine.QPIPFrameParam;
import com.taltalia.myeditor.template.effect.EffectMgr;

public abstract class CameraViewBase extends AbstractCameraView {
    protected Animation fadeInAnim;
    protected Animation fadeOutAnim;
    protected Animation slideInAnim;
    protected Animation slideOutAnim;
    protected Animation mHideAnim;
    protected Animation mShowAnim;
    /**
     * Starts false and is set to true only by activateView in this class.
     */
    protected boolean viewActive = false;

    public CameraViewBase(Context context) {
        super(context);
    }

    public abstract void setPipFrame(int i, QPIPFrameParam qPIPFrameParam);

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void showFilterPanel();

    public abstract void hideFilterPanel();

    public abstract void showEffectPanel();

    public abstract void hideEffectPanel();

    public abstract void showMusicPanel();

    public abstract void hideMusicPanel();

    /**
     * The flag is set before refreshLayout so the subclass layout pass already sees the view as
     * active.
     */
    public void activateView() {
        this.viewActive = true;
        refreshLayout();
    }

    public void onViewHidden() {
    }

    /** Controls back on after a pause of the screen (the portrait view overrides it). */
    public void restoreControls() {
    }

    protected abstract void refreshLayout();

    /**
     * show selects show or hide and animate selects animation. A view that is already visible is
     * left alone. A visible view is hidden only when animate is true.
     */
    public void animateVisibility(final View view, boolean show, boolean animate) {
        if (view != null) {
            if (show) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    if (animate) {
                        view.startAnimation(this.slideInAnim);
                    }
                }
            } else if (view.getVisibility() == View.VISIBLE && animate) {
                // This replaces any earlier listener on the shared slideOutAnim. The view becomes
                // GONE only after the animation ends.
                this.slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                view.startAnimation(this.slideOutAnim);
            }
        }
    }

    public abstract void setProgress(int i, int i2);

    public abstract void setRecordEnabled(boolean z);

    public abstract void setFlashEnabled(boolean z);

    public void hideIfVisible(View view) {
        // The view is hidden at once with no animation, and a null view is ignored.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public abstract void setCameraMode(int i, int i2, boolean z);

    public abstract void setPipEffect(int i, boolean z);

    public abstract void setPipEffectMgr(EffectMgr effectMgr);
}
