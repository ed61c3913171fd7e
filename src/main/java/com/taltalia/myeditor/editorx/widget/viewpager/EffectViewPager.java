package com.taltalia.myeditor.editorx.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Name some effect panels use for their tab strip + pager (ViewPagerController / EditorViewPager);
 * EffectViewPager.ViewPagerAdapter is the inherited ViewPagerController.ViewPagerAdapter.
 */
public class EffectViewPager extends ViewPagerController {
    public EffectViewPager(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
