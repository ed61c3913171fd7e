package com.weldelix.mobile.h5api.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard of an activity shows or hides: the window's visible
 * area shrinking by more than a quarter of the content height counts as the keyboard showing.
 * Setting the listener to null stops watching.
 */
public class H5KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardVisible(boolean visible);
    }

    private final View contentView;
    private KeyboardListener keyboardListener;
    private boolean keyboardVisible;
    private boolean watching;

    public H5KeyboardWatcher(Activity activity) {
        this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
        if (contentView == null) {
            return;
        }
        if (listener != null && !watching) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            watching = true;
        } else if (listener == null && watching) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            watching = false;
        }
    }

    @Override
    public void onGlobalLayout() {
        View root = contentView.getRootView();
        int height = root.getHeight();
        if (height <= 0) {
            return;
        }
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        boolean visibleNow = height - visible.bottom > height / 4;
        if (visibleNow != keyboardVisible) {
            keyboardVisible = visibleNow;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardVisible(visibleNow);
            }
        }
    }
}
