/*
 * Shows one tip popup next to a target view, using content and an offset. The popup is created on
 * the first show and reused after that. The activity is held only through a weak reference, so the
 * helper does not keep it alive.
 */
package com.taltalia.myeditor.editor.preview.fragment.helper;

import android.app.Activity;
import android.view.View;

import com.taltalia.myeditor.xyui.TipPopup;

import java.lang.ref.WeakReference;

public class TipsHelper {

    private TipPopup tipView;

    private WeakReference<Activity> activityWeakReference;

    public TipsHelper(Activity activity) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }

    public void show(View targetView, int position, String content, boolean needFlip, int offsetX, int offsetY) {
        Activity activity = activityWeakReference.get();
        // If the activity has already been collected, nothing is shown.
        if (null == activity) return;

        if (null == tipView) {
            tipView = new TipPopup(activity);
        }
        tipView.setupTipView(targetView, position, needFlip);
        tipView.setTips(content);
        tipView.showWithOffset(offsetX, offsetY);
    }

    public void hide() {
        // Calling hide before any show does nothing.
        if (null != tipView) {
            tipView.hideTips();
        }
    }
}
