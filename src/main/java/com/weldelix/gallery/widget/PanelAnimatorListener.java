/*
 * Bridges ValueAnimator frames to FolderPopupWindow: every update passes the animator and the
 * panel LayoutParams captured at creation to applyPanelHeight, which writes the animated height
 * and applies the params again.
 */
package com.weldelix.gallery.widget;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

// Applies the animated panel height to the popup
class PanelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final FolderPopupWindow popup;
    private final FrameLayout.LayoutParams params;

    public PanelAnimatorListener(FolderPopupWindow popup, FrameLayout.LayoutParams params) {
        this.popup = popup;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        popup.applyPanelHeight(params, valueAnimator);
    }

}
