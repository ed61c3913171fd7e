/*
 * Detects the soft keyboard appearing and disappearing. On every global layout pass it compares
 * the display height with a view's visible window frame, and it reports only changes of state to a
 * callback. One layout listener is attached to a bound view by bindView and to the activity's
 * decor view on ON_CREATE; unBind and ON_DESTROY remove it from each. A measurement needs both the
 * softly held activity and a bound view. The nested Companion stores and reads a keyboard height
 * in AdPrefs, with static wrappers.
 */
package com.taltalia.myeditor.editorx.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;

import java.lang.ref.SoftReference;

/**
 * 软键盘监听器。
 */
public final class SoftKeyboardListener implements LifecycleObserver {

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /** The subtitle keyboard's name for KeyboardCallback. */
    public interface OnKeyboardChangeListener extends KeyboardCallback {
    }

    /**
     * May be null; state changes are still tracked but not reported.
     */
    private KeyboardCallback keyboardCallback;
    private View mView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private SoftReference<Activity> activityRef;

    /**
     * The activity is held through a SoftReference; once it is cleared, onGlobalLayout returns
     * early.
     */
    public SoftKeyboardListener(Activity activity, KeyboardCallback callback) {
        this.keyboardCallback = callback;
        activityRef = new SoftReference<>(activity);
        
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as hidden (1), so a first layout without a keyboard reports nothing and the
            // first one with a keyboard reports shown.
            private int lastKeyboardState = 1;

            @Override
            public void onGlobalLayout() {
                // The display size comes from the activity and the visible frame from mView, so
                // layouts are ignored until bindView has run.
                if (activityRef.get() == null || mView == null) {
                    return;
                }

                Point deviceSize = new Point();
                activityRef.get().getWindowManager().getDefaultDisplay().getSize(deviceSize);
                Rect visibleRect = new Rect();
                mView.getWindowVisibleDisplayFrame(visibleRect);
                // Keyboard height is screen height minus visible frame bottom, e.g. 2340 - 1500 =
                // 840 px.
                int softKeyboardHeight = deviceSize.y - visibleRect.bottom;
                // 0 means shown and 1 means hidden; a gap of more than 10 px counts as a keyboard,
                // e.g. 840 gives 0 and 0 gives 1.
                int currentState = softKeyboardHeight > 10 ? 0 : 1;

                // Only transitions are reported, so later layouts while the keyboard stays open do
                // not call onKeyboardShown again, even if the height changes.
                if (currentState == lastKeyboardState) {
                    return;
                } else {
                    lastKeyboardState = currentState;
                }

                if (softKeyboardHeight > 10) {
                    LogUtilsV2.d("====wxz==== softKeyboardHeight up: " + softKeyboardHeight);
                    if (keyboardCallback != null) {
                        keyboardCallback.onKeyboardShown(softKeyboardHeight);
                    }
                } else {
                    LogUtilsV2.d("====wxz==== softKeyboardHeight down");
                    if (keyboardCallback != null) {
                        keyboardCallback.onKeyboardHidden();
                    }
                }
            }
        };
    }

    public final void bindView(View view) {
        if (view != null) {
            this.mView = view;
            // Registered on the bound view's tree; unBind removes it from that same view.
            this.mView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        Activity activity = activityRef.get();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            // The listener also runs for decor view layouts, and the lastKeyboardState check keeps
            // one state from being reported twice.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Activity activity = activityRef.get();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Clearing mView makes onGlobalLayout return early even while the decor view listener is still
     * registered.
     */
    public final void unBind() {
        if (mView != null) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            mView = null;
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * 保存和读取键盘高度
     */
    public static final class Companion {
        private Companion() {
        }

        public final void saveKeyboardHeight(int height) {
            // Stored under "keyboard_height", the key getKeyboardHeight reads.
            AdPrefs.getInstance().setInt("keyboard_height", height);
        }

        public final int getKeyboardHeight(int defaultValue) {
            return AdPrefs.getInstance().getInt("keyboard_height", defaultValue);
        }

        /**
         * Bit 0 of i2 marks the argument as omitted, so 0 replaces i; getSavedKeyboardHeight
         * passes 0 and 1, giving a default of 0.
         */
        public static /* synthetic */ int getKeyboardHeight$default(Companion companion, int i, int i2, Object obj) {
            return companion.getKeyboardHeight((i2 & 1) != 0 ? 0 : i);
        }
    }

    public static final void saveKeyboardHeight(int height) {
        Companion.saveKeyboardHeight(height);
    }

    public static final int getKeyboardHeight(int defaultValue) {
        return Companion.getKeyboardHeight(defaultValue);
    }

    /** The Kotlin default-argument form (getKeyboardHeight() = 0 when nothing is saved); same as getSavedKeyboardHeight. */
    public static final int getKeyboardHeight() {
        return getSavedKeyboardHeight();
    }

    /**
     * Returns the saved height, or 0 when none has been stored.
     */
    public static final int getSavedKeyboardHeight() {
        return Companion.getKeyboardHeight$default(Companion, 0, 1, null);
    }
}
