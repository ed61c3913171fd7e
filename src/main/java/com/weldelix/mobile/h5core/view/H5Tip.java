/*
 * Shows one full-width tip popup below a parent view, or at the top of the screen when that parent
 * is GONE, and closes it after three seconds or when its button is clicked. The popup, the
 * main-thread handler and the pending dismiss task live in static fields shared by every caller,
 * so showTip and dismissTip always act on one tip. A call to showTip while a tip is already
 * visible returns without changing anything.
 */
package com.weldelix.mobile.h5core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class H5Tip {

    /**
     * Volatile because it is read outside the lock, both in dismissTip and after the synchronized
     * block in showTip; it is null whenever no tip is shown.
     */
    private static volatile PopupWindow tipWindow = null;

    static Handler handler;

    static Runnable task;

    public static void dismissTip() {
        try {
            if (H5Tip.tipWindow != null) {
                if (H5Tip.tipWindow.isShowing()) {
                    H5Tip.tipWindow.dismiss();
                    handler.removeCallbacks(task);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Cleared even when dismiss throws, so the next showTip builds a fresh popup instead
            // of seeing a stale one.
            H5Tip.tipWindow = null;
        }
    }

    public static void showTip(final Context context, ViewGroup parent, String description){
        final ViewGroup pa = parent;
        // A GONE parent has no on-screen position to drop below, so that case uses showAtLocation
        // at the top instead.
        boolean isShowAtLocation = pa.getVisibility() == View.GONE;
        View tipView;
        synchronized (H5Tip.class) {
            if (H5Tip.tipWindow != null) {
                if (H5Tip.tipWindow.isShowing()) {
                    return;
                }
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            tipView = inflater.inflate(
                    R.layout.h5_tip, parent, false);
            H5Tip.tipWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        Button ima = tipView.findViewById(R.id.false_image);
        if(!TextUtils.isEmpty(description)){
            TextView tv_description = tipView.findViewById(R.id.h5_description);
            tv_description.setText(description);
        }
        H5Tip.tipWindow.setFocusable(false);
        H5Tip.tipWindow.setTouchable(true);
        H5Tip.tipWindow.setOutsideTouchable(true);
        if (!isShowAtLocation) {
            H5Tip.tipWindow.showAsDropDown(pa, 0, 0);
        } else {
            H5Tip.tipWindow.showAtLocation(pa, Gravity.TOP, 0, 0);
        }
        ima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                H5Tip.dismissTip();
            }
        });

        if (handler != null) {
            // Cancels the timer of any earlier tip so that its task cannot close this new tip
            // early.
            handler.removeCallbacks(task);
        }
        task = new Runnable() {
            @Override
            public void run() {
                H5Tip.dismissTip();
            }
        };

        handler = new Handler(Looper.getMainLooper());
        // The delay is 3000 ms, and the task runs on the main looper, where the popup must be
        // dismissed.
        handler.postDelayed(task, 3000);
    }
}
