/*
 * Joins a tab strip and a ViewPager to one page adapter and keeps their selection in step. A tab
 * click moves the pager without animation, and a page selection in the pager marks its tab.
 * setAdapter keeps a back-reference in the adapter so that the adapter's notifyDataSetChanged can
 * refresh both the pager and the strip. The ViewPager never sees the adapter itself, only its
 * inner PagerAdapter. That inner adapter asks for each page through getPageView, which falls back
 * to getItemView.
 */
package com.taltalia.myeditor.editorx.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip + pager of the editor's effect panels (ViewPagerController and the other names the
 * panels use extend it). Joins a tab strip (RecyclerIndicatorView) and a ViewPager: the page adapter gives one tab view
 * and one page view per position; a tab click shows its page and a page swipe selects its tab.
 * Page views are reused per page type through ViewRecycler-style caching by the adapter's
 * reuse argument.
 */
public class EditorViewPager {

    /**
     * Either view may be null. Every use checks for null first, so a controller can run with only
     * a strip or only a pager.
     */
    protected final RecyclerIndicatorView indicatorView;
    protected final ViewPager viewPager;
    protected ViewPagerAdapter adapter;

    public EditorViewPager(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        if (indicatorView != null) {
            // The strip's own click handler has already marked the tab before this runs, and the
            // pager's page-selected callback then sets the same position on the strip again.
            indicatorView.setOnTabClickListener(new RecyclerIndicatorView.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    if (EditorViewPager.this.viewPager != null) {
                        EditorViewPager.this.viewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
        if (viewPager != null) {
            // Together with the tab listener, both views follow whichever one the user touched.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (EditorViewPager.this.indicatorView != null) {
                        EditorViewPager.this.indicatorView.setSelectedPosition(position);
                    }
                }
            });
        }
    }

    /**
     * The old adapter's back-reference is cleared first, so its later notifyDataSetChanged no
     * longer refreshes this strip. Passing null detaches the adapter from both views.
     */
    public void setAdapter(ViewPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.controller = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.controller = this;
        }
        if (indicatorView != null) {
            indicatorView.setPageAdapter(adapter);
        }
        if (viewPager != null) {
            // The pager gets the adapter's inner PagerAdapter, which forwards count and item
            // position to the abstract adapter.
            viewPager.setAdapter(adapter == null ? null : adapter.pagerAdapter);
        }
    }

    public ViewPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The strip is set directly rather than through the pager's callback, so it stays in step even
     * when there is no pager.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item, smoothScroll);
        }
        if (indicatorView != null) {
            indicatorView.setSelectedPosition(item);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public int getCurrentItem() {
        // Without a pager this reports 0, the same as the first page.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    public RecyclerIndicatorView getIndicatorView() {
        return indicatorView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Pages and tabs of a ViewPagerController.
     */
    public static abstract class ViewPagerAdapter {
        /**
         * Set and cleared only by EditorViewPager.setAdapter. notifyDataSetChanged uses it to
         * reach the strip.
         */
        EditorViewPager controller;
        protected ViewPager boundViewPager;

        /**
         * Each page object is the page view itself, which is why isViewFromObject is a plain
         * identity check.
         */
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return ViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The reuse argument is always null here, so getPageView must build or return a
                // page. The result must not be null, because its parent is read straight away.
                View page = getPageView(position, null, container);
                // A page view that still sits in another parent is detached first, because adding
                // a view that already has a parent throws an IllegalStateException.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Destroyed pages are only removed from the pager. Nothing here keeps them for
                // later reuse.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // The default POSITION_UNCHANGED keeps existing pages across notifyDataSetChanged.
                // An adapter that returns POSITION_NONE makes the pager rebuild those pages.
                return ViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract int getCount();

        public abstract View getTabView(int position, View reuseView, ViewGroup parent);

        /** The page at {@code position}; panels implement this or getItemView. */
        public View getPageView(int position, View reuseView, ViewGroup parent) {
            // An adapter that overrides neither this nor getItemView yields null, which
            // instantiateItem cannot add.
            return getItemView(position, reuseView, parent);
        }

        public View getItemView(int position, View reuseView, ViewGroup parent) {
            return null;
        }

        public int getViewTypeCount() {
            return getPageTypeCount();
        }

        public int getItemViewType(int position) {
            return getPageType(position);
        }

        public int getTabType(int position) {
            return 0;
        }

        /** The pager this adapter's pages are shown in. */
        public void bindViewPager(ViewPager viewPager) {
            // Only stores the pager. setAdapter does not call this, so an adapter that relies on
            // getViewPager must have it bound separately.
            this.boundViewPager = viewPager;
        }

        public void setViewPager(ViewPager viewPager) {
            bindViewPager(viewPager);
        }

        public ViewPager getViewPager() {
            return boundViewPager;
        }

        public int getPageType(int position) {
            return 0;
        }

        public int getPageTypeCount() {
            return 1;
        }

        public int getTabViewTypeCount() {
            return 1;
        }

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /** Rebuilds the tabs and pages after the data changed. */
        public void notifyDataSetChanged() {
            // The pager is notified first, then the strip. The strip is refreshed only while the
            // adapter is attached to a controller.
            pagerAdapter.notifyDataSetChanged();
            if (controller != null && controller.indicatorView != null) {
                controller.indicatorView.refresh();
            }
        }
    }
}
