/*
 * Holds the popup and the panel LayoutParams captured in bindListeners and passes each touch to
 * onPanelTouch, returning its result; since that result is always true, the container keeps
 * receiving the whole gesture.
 */
package com.weldelix.gallery.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

// Forwards touches on the fold container to the popup's panel drag handling
class PanelTouchListener implements View.OnTouchListener {

    private final FolderPopupWindow popup;
    private final FrameLayout.LayoutParams params;

    public PanelTouchListener(FolderPopupWindow popup, FrameLayout.LayoutParams params) {
        this.popup = popup;
        this.params = params;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return popup.onPanelTouch(params, view, motionEvent);
    }

}
