/*
 * Detects the soft keyboard opening and closing by watching the height of an activity's content
 * view on each global layout pass. The constructor requires the window to use adjustResize, then
 * registers a layout listener on the content view. That listener compares each new height with the
 * first height it recorded and calls the registered KeyboardListener. The activity, the view and
 * the listener are all held weakly, and destroy() must be called to unregister the layout
 * listener.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher {

    public interface KeyboardListener {

        /**
         * Called when the keyboard is shown
         *
         * @param   keyboardHeight how much the content view shrank
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * Called when the keyboard is hidden
         */
        void onKeyboardHidden();
    }

    private WeakReference<Activity> activity;
    private WeakReference<View> rootView;

    private WeakReference<KeyboardListener> listener;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardWatcher(Activity activity) {
        this.activity = new WeakReference<>(activity);
        initialize();
    }

    /**
     * Masks softInputMode down to its adjust bits, so state bits set in the same field do not
     * affect the comparison.
     */
    private boolean isAdjustResize() {
        return (activity.get().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    private void initialize() {
        // Without adjustResize the content view keeps its height when the keyboard opens, so no
        // callback could ever fire.
        if (!isAdjustResize()) {
            throw new IllegalArgumentException(String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                    "to make KeyboardWatcher working. You can set it in AndroidManifest.xml", activity.get().getClass()
                    .getSimpleName()));
        }
        layoutListener = new KeyboardLayoutListener();

        // android.R.id.content is the frame holding the activity's layout, and its height is what
        // shrinks under adjustResize.
        this.rootView = new WeakReference<>(activity.get().findViewById(android.R.id.content));
        this.rootView.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Set listener to recieve keyboard change events
     * @param listener KeyboardListener implementation
     */
    public void setListener(KeyboardListener listener) {
        // Held weakly, so callbacks stop once nothing else references the listener.
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Remove the layout listener from the content view
     */
    public void destroy() {
        if (rootView.get() != null) {
            // removeOnGlobalLayoutListener exists only from API 16; older versions offer only
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                rootView.get().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Baseline content height, where 0 means it has not been measured yet; after that it is
         * never updated.
         */
        int lastHeight = 0;
        boolean keyboardVisible;
        boolean hasLayouted;

        KeyboardLayoutListener() {

        }

        @Override
        public void onGlobalLayout() {
            // The first pass only records the baseline. If the view still measures 0, the next
            // pass tries again.
            if (lastHeight == 0) {
                //初始化高度
                lastHeight = rootView.get().getHeight();
                return;
            }

            //软键盘弹起
            if (lastHeight > rootView.get().getHeight()) {
                // Fires once per shown state, and later shrinking passes are skipped while
                // keyboardVisible is true. For example, a baseline of 1800 and a new height of
                // 1000 give keyboardHeight 800.
                if (listener.get() != null && (!hasLayouted || !keyboardVisible)) {
                    keyboardVisible = true;
                    listener.get().onKeyboardShown(lastHeight - rootView.get().getHeight());
                }
            } else {
                //软键盘隐藏
                if (hasLayouted && !keyboardVisible) {
                    return;
                }
                keyboardVisible = false;
                // The hide callback is posted so it runs after the current layout pass instead of
                // inside it.
                rootView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.get() != null) {
                            listener.get().onKeyboardHidden();
                        }

                    }
                });
            }
            hasLayouted = true;
        }
    }
}
