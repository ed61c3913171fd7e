package com.taltalia.myeditor.editorx.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Name some effect panels use for their tab strip + pager (ViewPagerController / EditorViewPager);
 * TabViewPager.ViewPagerAdapter is the inherited ViewPagerController.ViewPagerAdapter.
 */
public class TabViewPager extends ViewPagerController {
    public TabViewPager(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
