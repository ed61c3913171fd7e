/*
 * Pauses Glide requests for the list's context while it scrolls and resumes them once it is idle
 * again.
 */
package com.taltalia.mobile.component.imageview.scroll;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loading while a list scrolls and resumes it once the list is idle again.
 */
public class RecyclerScrollHelper {

    public static void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView == null) return;
        Context context = recyclerView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed Activity is skipped, because Glide refuses to start work
            // for a destroyed Activity.
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        // Any state other than idle, dragging or settling, counts as scrolling and pauses
        // requests.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(context).resumeRequests();
        } else {
            Glide.with(context).pauseRequests();
        }
    }
}
