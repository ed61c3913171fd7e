/*
 * Builds the same two-column grid as the style list, with 16dp bottom spacing, and reports visible
 * items while scrolling. The TemplateType passed to the constructor fixes which report type is
 * used. THEME items are reported one by one with their template and group codes. All other types
 * report only each item's group code as a category show. The visible-range tracking, the
 * duplicate-suppression rule and the data source are the same as in the style list controller: the
 * adapter's current list, replaced through setData.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.editorentry.MaterialShowReporter;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateLListAdapter;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class TemplateGridController {
    /**
     * With 9dp padding and 6dp item offsets, the outer edges get 15dp and the gap between columns
     * is 12dp.
     */
    private static final int horizontalPadding = DisplayUtils.dpToPixelForApp(9);
    private static final int bottomSpacing = DisplayUtils.dpToPixelForApp(16);
    private static final int sideSpacing = DisplayUtils.dpToPixelForApp(6);

    private TemplateLListAdapter templateAdapter;
    private RecyclerView recyclerView;

    public TemplateGridController(RecyclerView recyclerView, TemplateType type) {
        this.recyclerView = recyclerView;

        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = sideSpacing;
                outRect.left = sideSpacing;
                outRect.bottom = bottomSpacing;
            }
        });

        templateAdapter = new TemplateLListAdapter();
        recyclerView.setAdapter(templateAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set once, when the listener is created, from the constructor's type. Any type the
            // switch does not list stays unknow and is still reported with that value.
            MaterialShowReporter.MaterialType trackSource = MaterialShowReporter.MaterialType.unknow;
            {
                switch (type) {
                    case THEME:
                        trackSource = MaterialShowReporter.MaterialType.theme;
                        break;
                    case FX:
                        trackSource = MaterialShowReporter.MaterialType.fx;
                        break;
                    case EFFECT_FILTER:
                        trackSource = MaterialShowReporter.MaterialType.effectfilter;
                        break;
                    case FILTER:
                        trackSource = MaterialShowReporter.MaterialType.colorfilter;
                        break;
                    case TRANSITION:
                        trackSource = MaterialShowReporter.MaterialType.transition;
                        break;
                    case BACKGROUND:
                        trackSource = MaterialShowReporter.MaterialType.bgpic;
                        break;
                    default:
                        break;
                }
            }

            // Both start at Integer.MIN_VALUE, so the first onScrolled always reports the visible
            // range.
            private int firstVisiblePosition = Integer.MIN_VALUE;
            private int lastVisiblePosition = Integer.MIN_VALUE;
            private void trackVisibleItems() {
                if (templateAdapter == null || templateAdapter.getData() == null) {
                    return;
                }

                // The cast holds only while the GridLayoutManager set above, a LinearLayoutManager
                // subclass, stays in place.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Reports go out only when the first or last completely visible position changes.
                // Moving from 0..3 to 2..5 reports items 2 through 5, so items 2 and 3 are counted
                // again.
                if (firstVisiblePosition != firstPosition || lastVisiblePosition != lastPosition) {
                    firstVisiblePosition = firstPosition;
                    lastVisiblePosition = lastPosition;
                    while(firstPosition <= lastPosition) {
                        // Skips -1, returned when nothing is completely visible, and any position
                        // past the current list size.
                        if (firstPosition < 0 || firstPosition >= templateAdapter.getData().size()) {
                            firstPosition++;
                            continue;
                        }
                        // Themes go through reportTtidShow with both codes. Other types use
                        // reportCategoryShow with only the group code, so two visible items that
                        // share a group produce two identical reports.
                        if (trackSource == MaterialShowReporter.MaterialType.theme) {
                            TemplateDisplayItem item = templateAdapter.getData().get(firstPosition);
                            MaterialShowReporter.getInstance().reportTtidShow(item.tempCode, item.tempGroupCode, trackSource);
                        } else {
                            TemplateDisplayItem item = templateAdapter.getData().get(firstPosition);
                            MaterialShowReporter.getInstance().reportCategoryShow(item.tempGroupCode, trackSource);
                        }
                        firstPosition ++;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                trackVisibleItems();
            }
        });
    }

    /**
     * Every call adds another listener, and none are removed.
     */
    public void addTouchListener(OnItemClickListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * The tracker reads templateAdapter.getData() on each scroll, so the new list is used from the
     * next callback on.
     */
    public void setData(List<TemplateDisplayItem> data) {
        templateAdapter.setNewData(data);
    }
}
