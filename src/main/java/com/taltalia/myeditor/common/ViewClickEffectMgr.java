/*
 * Gives views press feedback through a touch listener that sets alpha 0.5 on press and restores 1
 * on release or cancel.
 */
package com.taltalia.myeditor.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for buttons: the view dims while touched.
 */
public class ViewClickEffectMgr {

    private static final float PRESSED_ALPHA = 0.5f;

    /**
     * Adds the effect to each view; the owner name is only for bookkeeping.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addEffectForViews(String owner, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // setOnTouchListener replaces any touch listener the view already had, so a view with
            // its own touch handling loses it here.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(PRESSED_ALPHA);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1f);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view still gets its
                    // normal press and click handling.
                    return false;
                }
            });
        }
    }
}
