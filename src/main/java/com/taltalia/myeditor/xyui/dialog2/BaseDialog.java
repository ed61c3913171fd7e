/*
 * Hosts a dialog as a plain Fragment. Subclasses supply the view through createView and an
 * optional panel to scale through getContentContainer, while the base handles the back key and the
 * enter and exit animations. onCreateView caches both views and onActivityCreated plays the
 * entrance. dismissAnimated plays the reverse before removing the fragment, and the dismissing
 * flag keeps exits from overlapping.
 */
package com.taltalia.myeditor.xyui.dialog2;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public abstract class BaseDialog extends Fragment implements DialogCallbacks {

    private View rootView;
    private View contentContainer;
    private DismissListener dismissListener;
    /**
     * Set while an exit animation runs, so repeated dismiss calls return early. It is cleared
     * after the fragment is removed.
     */
    private boolean dismissing;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called on a back key press. By default it dismisses with animation, and subclasses can
     * override it.
     */
    protected void onCancel() {
        dismiss();
    }

    /**
     * May return null, in which case only the fade animations run. It is called after createView,
     * so views found there can be returned.
     */
    protected abstract View getContentContainer();

    public void dismiss() {
        dismissAnimated(null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (contentContainer != null) {
            // Scales the panel from 80% to full size around its own center (pivot 0.5, 0.5) over
            // 200 ms. The overshoot interpolator briefly passes full size before settling.
            ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setInterpolator(new OvershootInterpolator());
            contentContainer.startAnimation(animation);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both key down and key up so it never reaches other handlers.
                // onCancel runs only on key down, so once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onCancel();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Fetched after createView so the subclass's view lookups are done. A null result turns
        // off both scale animations.
        contentContainer = getContentContainer();
        return rootView;
    }

    public void dismissAnimated(final Runnable endAction) {
        // A second dismiss during the 200 ms exit is ignored, and its endAction never runs.
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (contentContainer != null) {
            ScaleAnimation animation1 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation1.setDuration(200);
            animation1.setInterpolator(new AnticipateInterpolator());
            contentContainer.startAnimation(animation1);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        // the fragment is removed once the fade-out has finished
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is committed synchronously and is allowed after state saving. After it,
                // endAction runs first and then the dismiss listener.
                getFragmentManager().beginTransaction().remove(BaseDialog.this).commitNowAllowingStateLoss();
                dismissing = false;
                if (endAction != null) {
                    endAction.run();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
