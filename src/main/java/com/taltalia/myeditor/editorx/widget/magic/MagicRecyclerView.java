/*
 * Horizontal RecyclerView that keeps a MagicIndicator in step with its scrolling. The constructor
 * fixes a horizontal LinearLayoutManager and a 6 dp edge decoration. bindIndicator adds a scroll
 * listener that passes scroll state to the indicator. After each scroll step and when scrolling
 * settles, that listener asks the PagerScrollListener for the current position and moves the
 * indicator there. setCurrentPosition selects a group on the indicator and brings a child item to
 * the start edge. Until a pager listener is set, the position stays -1 and the indicator is not
 * moved by scrolling.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.editorx.widget.a.EdgeSpacingItemDecoration;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.taltalia.myeditor.xyui.magicindicator.Navigator;

public class MagicRecyclerView extends RecyclerView {

    private MagicIndicator indicator;
    private PagerScrollListener pagerScrollListener;

    public MagicRecyclerView(Context context) {
        this(context, null);
    }

    public MagicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        // With the decoration, each item gets 6 dp before it and the first item gets 15 dp.
        addItemDecoration(new EdgeSpacingItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(6.0F)));
        // Because this listener returns false, RecyclerView's own scroll handling still receives
        // every touch.
        setOnTouchListener(MagicRecyclerView::rejectTouch);
    }

    // Touches are never consumed here
    static boolean rejectTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Acts only when the indicator's navigator is a CommonNavigator whose index differs, so
     * repeated callbacks with the same position do nothing. The zero-offset scroll snaps the
     * indicator onto pos.
     */
    private void setIndicatorPosition(int pos) {
        if (indicator != null) {
            Navigator navigator = indicator.getNavigator();
            if (navigator instanceof CommonNavigator) {
                CommonNavigator commonNavigator = (CommonNavigator) navigator;
                if (commonNavigator.getCurrentIndex() != pos) {
                    indicator.onPageSelected(pos);
                    indicator.onPageScrolled(pos, 0, 0);
                }
            }
        }
    }

    /**
     * Each call registers another scroll listener; earlier ones stay attached and keep driving the
     * indicator they captured.
     */
    public void bindIndicator(MagicIndicator indicator) {
        this.indicator = indicator;
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every state change is forwarded, but the position sync below waits until
                // scrolling is idle.
                indicator.onPageScrollStateChanged(newState);
                if (newState == SCROLL_STATE_IDLE) {
                    int pos = -1;
                    if (pagerScrollListener != null) {
                        pos = pagerScrollListener.getCurrentPosition();
                    }
                    if (pos != -1) {
                        setIndicatorPosition(pos);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = -1;
                if (pagerScrollListener != null) {
                    pos = pagerScrollListener.getCurrentPosition();
                    // The position is read before onPagerScrolled runs, so the indicator follows
                    // the value from before that callback.
                    pagerScrollListener.onPagerScrolled();
                }
                if (pos != -1) {
                    setIndicatorPosition(pos);
                }
            }
        });
    }

    public void setCurrentPosition(int group, int child) {
        Log.d("MagicRecyclerView", "setCurrentPosition groupIndex=" + group + ",childIndex=" + child);
        setIndicatorPosition(group);
        // A child of -1 moves only the indicator. The cast relies on the LinearLayoutManager from
        // the constructor, and offset 0 aligns the child with the start edge.
        if (child != -1 && getLayoutManager() != null) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(child, 0);
        }
    }

    public void setPagerScrollListener(PagerScrollListener pagerScrollListener) {
        this.pagerScrollListener = pagerScrollListener;

    }

    /**
     * Supplies the indicator position, with -1 meaning leave it unchanged, and is told about every
     * scroll step.
     */
    public interface PagerScrollListener {
        void onPagerScrolled();

        int getCurrentPosition();
    }

}
