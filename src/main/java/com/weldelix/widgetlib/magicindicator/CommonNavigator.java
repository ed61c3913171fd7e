/*
 * Builds one title view per adapter entry inside a horizontal scroll view and marks one of them as
 * selected. The titles are rebuilt whenever the adapter is swapped, the adjust mode changes, the
 * navigator is attached, or the adapter or host reports a data change. Each rebuild carries the
 * previous selection over, clamped to the new count. A page selection from the host calls
 * onPageSelected, which tells every title whether it is selected and scrolls the chosen one toward
 * the centre. Scroll offsets and scroll state changes are ignored.
 */
package com.weldelix.widgetlib.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling row of tab titles from a {@link NavigatorAdapter}; the selected tab is
 * highlighted and scrolled into view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private NavigatorAdapter adapter;
    /**
     * -1 means nothing is selected yet; onPageSelected compares against this value to skip
     * repeated selections.
     */
    private int selectedIndex = -1;
    private boolean adjustMode;

    /**
     * Registered on the current adapter only, so that adapter's notifyDataSetChanged rebuilds the
     * titles.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // The same adapter causes no re-registration and no rebuild. Otherwise the old observer is
        // unregistered first, so a replaced adapter no longer triggers rebuilds.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Tabs share the width equally instead of scrolling.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Filling the viewport stretches the container to the scroll view's width, so the weight 1
        // params that rebuild sets can split that width equally.
        scrollView.setFillViewport(adjustMode);
        rebuild();
    }

    public int getTitleCount() {
        return titleContainer.getChildCount();
    }

    public PagerTitleView getPagerTitleView(int index) {
        View child = titleContainer.getChildAt(index);
        return child instanceof PagerTitleView ? (PagerTitleView) child : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so the child count, and the indexes of
            // getPagerTitleView, can fall short of the adapter count.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        // The previous selection is clamped: index 5 with 3 tabs becomes 2, and no prior selection
        // gives 0. The field is then reset to -1 so onPageSelected does not see a repeat and skip
        // updating the new views.
        int selected = selectedIndex < 0 ? 0 : Math.min(selectedIndex, count - 1);
        selectedIndex = -1;
        if (count > 0) {
            onPageSelected(selected);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = titleContainer.getChildCount();
        // Out-of-range and repeated positions are ignored, so a repeat neither re-notifies the
        // titles nor scrolls.
        if (position < 0 || position >= count || position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < count; i++) {
            PagerTitleView title = getPagerTitleView(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        final View selected = titleContainer.getChildAt(position);
        // Posted so it runs after layout, when the title has its left edge and width. It centres
        // the title: left 300, scroll width 400 and title width 100 give 300 − 150 = 150, and
        // negative targets clamp to 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int target = selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2;
                scrollView.smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }
}
