/*
 * Swipe-refresh layout whose pull-to-refresh check can be pointed at a chosen view instead of the
 * inherited target.
 */
package com.taltalia.myeditor.xyui;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomSwipeRefreshLayout extends VpSwipeRefreshLayout {
	private View scrollUpChild;

	public CustomSwipeRefreshLayout(Context context) {
		super(context);
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollUpChild(View scrollUpChild) {
		this.scrollUpChild = scrollUpChild;
	}

	@Override
	public boolean canChildScrollUp() {
		// While a view is set, refresh is blocked as long as that view can still scroll up
		// (direction -1); setting null restores the inherited check.
		return scrollUpChild != null ? ViewCompat.canScrollVertically(scrollUpChild, -1) : super.canChildScrollUp();
	}
}
