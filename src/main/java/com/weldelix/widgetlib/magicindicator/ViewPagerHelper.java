/*
 * Static helper that registers a page change listener on the pager. The listener forwards each
 * scroll, selection and state event to the indicator first, and then to an optional extra
 * listener. Binding also pushes the pager's current page into the indicator once.
 */
package com.weldelix.widgetlib.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Connects a {@link MagicIndicator} to a ViewPager: page scroll and selection move the tabs.
 */
public class ViewPagerHelper {

    /**
     * Protected so a subclass such as CancelDialogClickListener can extend it; only the static
     * methods are used.
     */
    protected ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        bind(indicator, viewPager, null);
    }

    /**
     * Also passes the page events to {@code extra} (may be null).
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager, final ViewPager.OnPageChangeListener extra) {
        // Each call adds a new listener, so binding the same pair twice forwards every event
        // twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (extra != null) {
                    extra.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (extra != null) {
                    extra.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
                if (extra != null) {
                    extra.onPageScrollStateChanged(state);
                }
            }
        });
        // The listener only hears later changes, so the current page is pushed now to select the
        // right tab at once.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
