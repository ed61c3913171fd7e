/*
 * Scrolls a RecyclerView smoothly so that the target item ends up centered in the visible area,
 * not just brought into view. smoothScrollToPosition hands each request to a new
 * CenterSmoothScroller, which works out the centering offset and sets the scroll speed.
 */
package com.taltalia.myeditor.editorx.widget.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CenterLayoutManager extends LinearLayoutManager {

	public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
			int position) {

		// A new scroller is made for each call because a smooth scroller is started once, with its
		// own target.
		RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	private static class CenterSmoothScroller extends LinearSmoothScroller {

		public CenterSmoothScroller(Context context) {
			super(context);
		}

		@Override
		public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
				int snapPreference) {

			// Gives the offset from the item's center to the box's center and ignores
			// snapPreference. Example: box 0..1000 (center 500) and item 100..300 (center 200)
			// give 300, which moves the item to the middle.
			return (boxStart + (boxEnd - boxStart) / 2) -
					(viewStart + (viewEnd - viewStart) / 2);
		}

		@Override
		protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
			// Milliseconds per pixel: at 480 dpi this is about 0.21 ms, so 1000 px takes about 208
			// ms.
			return 100f / displayMetrics.densityDpi;
		}

	}
}
