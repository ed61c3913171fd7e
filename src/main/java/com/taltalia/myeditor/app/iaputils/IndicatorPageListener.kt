/*
 * Page-change listener that marks exactly one child of the indicator layout as selected, so each
 * dot's state-list background follows the current page.
 */
package com.taltalia.myeditor.app.iaputils

import androidx.viewpager.widget.ViewPager
import android.widget.LinearLayout

class IndicatorPageListener(
    private val count: Int,
    private val indicatorLayout: LinearLayout
) : ViewPager.OnPageChangeListener {
	
    override fun onPageSelected(position: Int) {
        for (i in 0 until count) {
            // position % count folds the looping pager positions onto the dots, e.g. count 3 and
            // position 49999 select dot 1; with count 0 the loop never runs, so there is no modulo
            // by zero.
            indicatorLayout.getChildAt(i).isSelected = i == position % count
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
