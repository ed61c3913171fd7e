/*
 * Sets up a RecyclerView as a two-column grid of style items and reports each completely visible
 * item to MaterialShowReporter as the font material type when the list scrolls. The constructor
 * does all the setup at once: padding, grid layout, per-item spacing, a fresh adapter and a scroll
 * listener. setData swaps the adapter's list, and the scroll tracker always reads the adapter's
 * current list. The tracker remembers the last reported visible range, so it sends reports only
 * when that range changes.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.templatex.editorentry.MaterialShowReporter;
import com.taltalia.myeditor.templatex.ui.adapter.FontListAdapter;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

/**
 * 字幕样式网格列表视图处理
 *
 */
public class FontListController {
    /**
     * The list padding adds to each item's 6dp left and right offsets, so the outer edge gap is 9
     * + 6 = 15dp and the gap between the two columns is 6 + 6 = 12dp.
     */
    private static final int horizontalPadding = DisplayUtils.dpToPixelForApp(9);
    private static final int bottomSpacing = DisplayUtils.dpToPixelForApp(12);
    private static final int sideSpacing = DisplayUtils.dpToPixelForApp(6);

    private FontListAdapter fontAdapter;
    private RecyclerView recyclerView;

    public FontListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        // Every item gets the same offsets whatever its column, so this gives equal spacing
        // without working out column positions.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = sideSpacing;
                outRect.left = sideSpacing;
                outRect.bottom = bottomSpacing;
            }
        });

        fontAdapter = new FontListAdapter();
        recyclerView.setAdapter(fontAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Integer.MIN_VALUE differs from any position the layout manager returns, including
            // -1, so the first scroll callback always reports.
            private int firstVisiblePosition = Integer.MIN_VALUE;
            private int lastVisiblePosition = Integer.MIN_VALUE;
            private void trackVisibleItems() {
                if (fontAdapter == null || fontAdapter.getData() == null) {
                    return;
                }

                // The cast works because GridLayoutManager extends LinearLayoutManager; setting
                // any other layout manager on this list would make it throw.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // When the range shifts, every item in the new range is reported again, including
                // ones already reported: going from 0..3 to 2..5 reports 2, 3, 4 and 5.
                if (firstVisiblePosition != firstPosition || lastVisiblePosition != lastPosition) {
                    firstVisiblePosition = firstPosition;
                    lastVisiblePosition = lastPosition;
                    while(firstPosition <= lastPosition) {
                        // Skips -1, which is returned when no item is completely visible, and
                        // skips positions past the end of the current data list.
                        if (firstPosition < 0 || firstPosition >= fontAdapter.getData().size()) {
                            firstPosition++;
                            continue;
                        }
                        TemplateDisplayItem item = fontAdapter.getData().get(firstPosition);
                        MaterialShowReporter.getInstance().reportTtidShow(item.tempCode, item.tempGroupCode, MaterialShowReporter.MaterialType.font);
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
     * Each call adds one more touch listener, and earlier ones stay attached.
     */
    public void addTouchListener(OnItemClickListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * The scroll tracker reads fontAdapter.getData() on every callback, so it picks up the new
     * list on the next scroll.
     */
    public void setData(List<TemplateDisplayItem> data) {
        fontAdapter.setNewData(data);
    }
}
