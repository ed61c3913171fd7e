/*
 * Keeps views taken off screen in per-type scrap pools keyed by position so they can be handed
 * back for reuse. setViewTypeCount must run first because it creates the pools, which start out
 * null. moveActiveToScrap then empties the active slots into the pools and trims each one.
 * obtainScrapView pulls a view back out, preferring the one saved for the same position.
 */
package com.taltalia.myeditor.editorx.widget.viewpager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> currentScrapViews;
    private SparseArray<View>[] scrapViewsByType;
    private int viewTypeCount;

    /**
     * Takes the view stored under the given position, or else the last one.
     */
    static View pollScrapView(SparseArray<View> views, int position) {
        // An empty pool yields null. Otherwise an exact key match is removed and returned first.
        final int size = views.size();
        if (size > 0) {
            for (int idx = 0; idx < size; ++idx) {
                final int key = views.keyAt(idx);
                final View view = views.get(key);
                if (key == position) {
                    views.remove(key);
                    return view;
                }
            }
            // still not found
            int idx = size - 1;
            // With no match, the last index holds the highest key, since SparseArray keeps keys
            // sorted, so that view is removed and returned.
            final View view = views.valueAt(idx);
            views.remove(views.keyAt(idx));
            return view;
        } else {
            return null;
        }
    }


    /**
     * Remove the views from the secondary cache that are not needed any more.
     */
    private void trimScrapViews() {
        int activeViewCount = activeViews.length;
        int typeCount = viewTypeCount;
        final SparseArray<View>[] scraps = this.scrapViewsByType;

        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> scrap = scraps[i];
            int scrapSize = scrap.size();

            int j = 0;

            // Drops entries from the high-key end until the pool holds no more than the number of
            // active slots. For example, 5 scraps with 3 active slots removes the entries at
            // indices 4 and 3. A pool already at or under that size is left alone.
            for (
                    int k = scrapSize - 1;
                    j < scrapSize - activeViewCount;
                    k--
                    ) {
                scrap.remove(scrap.keyAt(k));
                j++;
            }
        }
    }

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can\'t have a viewTypeCount < 1");
        } else {
            SparseArray[] scraps = new SparseArray[viewTypeCount];

            for (int i = 0; i < viewTypeCount; ++i) {
                scraps[i] = new SparseArray();
            }

            this.viewTypeCount = viewTypeCount;
            // Pool 0 doubles as the single pool used when there is only one view type.
            this.currentScrapViews = scraps[0];
            this.scrapViewsByType = scraps;
        }
    }

    /**
     * A negative type marks a view that is not recycled, and moveActiveToScrap drops such views
     * instead of pooling them.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    void moveActiveToScrap() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray<View> scrapViews = this.currentScrapViews;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                // The slot is cleared before the type check, so the view leaves the active list
                // even when it is not kept.
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (isValidViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = scrapViewsByType[whichScrap];
                    }

                    // The key is the slot index, which obtainScrapView later matches against the
                    // requested position.
                    scrapViews.put(i, victim);

                    if (Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate((View.AccessibilityDelegate) null);
                    }
                }
            }
        }

        trimScrapViews();
    }

    View obtainScrapView(int position, int viewType) {
        SparseArray scrapViews;
        if (viewTypeCount != 1) {
            if (viewType < 0 || viewType >= scrapViewsByType.length) {
                return null;
            }
            scrapViews = scrapViewsByType[viewType];
        } else {
            scrapViews = currentScrapViews;
        }

        return pollScrapView(scrapViews, position);
    }
}
