/*
 * StaggeredGridLayoutManager whose layout pass catches any Exception from the base layout, prints
 * its stack trace and returns without rethrowing it.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SafeStaggeredGridLayoutManager(
    spanCount: Int,
    orientation: Int
) : StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // Layout failures are logged and swallowed
            e.printStackTrace()
        }
    }
}
