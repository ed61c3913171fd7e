/*
 * Adds one page-change listener to the ViewPager that forwards each callback first to the
 * indicator and then to the optional extra listener. Every bind call adds another listener and
 * nothing here removes it, so binding the same pair twice delivers every event twice.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Ties a MagicIndicator to a ViewPager: page events go to the indicator first, then to the
 * optional extra listener.
 */
public class MagicIndicatorHelper {

    /**
     * The same as the three-argument bind with no extra listener.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        bind(indicator, viewPager, null);
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager,
                            final ViewPager.OnPageChangeListener listener) {
        // The anonymous listener holds the indicator and the extra listener for as long as it
        // stays registered on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
