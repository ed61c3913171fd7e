package com.taltalia.myeditor.editorx.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Name some effect panels use for their tab strip + pager (ViewPagerController / EditorViewPager);
 * ViewPagerHelper.ViewPagerAdapter is the inherited ViewPagerController.ViewPagerAdapter.
 */
public class ViewPagerHelper extends ViewPagerController {
    public ViewPagerHelper(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
