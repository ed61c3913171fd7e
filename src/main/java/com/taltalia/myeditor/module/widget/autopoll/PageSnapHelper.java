/*
 * Horizontal snapping for a RecyclerView that aligns a chosen item's decorated start with the
 * list's padded start. On a fling, findTargetSnapPosition turns the velocity into a pixel
 * distance, divides it by the average width of the laid-out items to get an item jump, clamps that
 * to about one screen of columns and adds it to the current snap item. When scrolling settles,
 * findSnapView picks the item to align and calculateDistanceToFinalSnap gives its pixel offset;
 * the scroller from createSnapScroller reuses that offset once the target is laid out.
 * attachToRecyclerView must run before any fling, because the scroller reads the stored
 * RecyclerView.
 */
package com.taltalia.myeditor.module.widget.autopoll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.SnapHelper;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Horizontal snap helper that snaps items to the start edge, jumping at most about one page per fling.
 */
public class PageSnapHelper extends SnapHelper {

    /**
     * Created lazily for the first layout manager passed in and reused afterwards, even if a
     * different manager is passed later.
     */
    private OrientationHelper orientationHelper;
    private RecyclerView mRecyclerView;

    /**
     * Turns the fling's x distance into a signed item count, rounding toward zero. Example: 1000
     * px over 250 px items gives floor(4.0) = 4; -900 px gives ceil(-3.6) = -3.
     */
    private int computeTargetOffset(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float averageItemSize = getAverageItemSize(layoutManager, helper);
        // Avoids dividing by a zero or negative size.
        if (averageItemSize <= 0) {
            return 0;
        }
        int distance = distances[0];
        int position;
        if (distance > 0) {
            position = (int) Math.floor(distance / averageItemSize);
        } else {
            position = (int) Math.ceil(distance / averageItemSize);
        }
        return position;
    }

    private float getAverageItemSize(RecyclerView.LayoutManager layoutManager,
                                     OrientationHelper helper) {
        // Scans attached children for the lowest and highest adapter positions, skipping children
        // whose position is -1.
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        int count = layoutManager.getChildCount();
        if (count == 0) {
            // The 1 px fallback makes the item jump equal the pixel distance, which
            // findTargetSnapPosition then clamps to widthPerColumn.
            return 1f;
        }
        int count2;
        View child, mStartView = null, mEndView = null;
        int index;
        for (count2 = 0; count2 < count; count2++) {
            child = layoutManager.getChildAt(count2);
            index = layoutManager.getPosition(child);

            if (index == -1)
                continue;
            if (index < start) {
                start = index;
                mStartView = child;
            }
            if (index > end) {
                end = index;
                mEndView = child;
            }
        }
        if (mStartView == null || mEndView == null) {
            return 1.0f;
        }
        // Takes min and max across both extreme children so the span is right whichever of them
        // lies on the left.
        int start2 = helper.getDecoratedStart(mStartView);
        int end2 = helper.getDecoratedStart(mEndView);
        int min = Math.min(start2, end2);
        int max = Math.max(helper.getDecoratedEnd(mStartView),
                helper.getDecoratedEnd(mEndView));
        int distance = max - min;
        int itemCount = end - start + 1;
        if (distance == 0) {
            return 1f;
        }
        // Example: positions 3 to 6 spanning 0 to 1000 px give 1000 / 4 = 250 px per item,
        // decorations included.
        return distance * 1f / itemCount;
    }

    private int getStartOffset(View targetView, OrientationHelper helper) {
        // Example: decorated start 120 with start padding 20 gives 100, the scroll that brings the
        // view to the padded start.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getOrientationHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    /**
     * Only LinearLayoutManager gets a snap view; any other manager gets null, and
     * findTargetSnapPosition then returns -1.
     */
    private View pickSnapView(RecyclerView.LayoutManager layoutManager,
                              OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisibile = manager.findFirstVisibleItemPosition();
            if (firstVisibile == -1) {
                return null;
            }
            // Once the last item is fully visible, no view is picked, so the list is not pulled
            // back from its end.
            if (manager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            }
            View firstView = layoutManager.findViewByPosition(firstVisibile);
            // Keeps the first visible item while at least half its width is still showing,
            // measured by its decorated end. Example: width 200 with end at 120 keeps it; end at
            // 80 moves on to the next item.
            if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                    && helper.getDecoratedEnd(firstView) > 0) {
                return firstView;
            }
            // This can be null if the next position is not laid out.
            return layoutManager.findViewByPosition(firstVisibile + 1);
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
            return -1;
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }
        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return -1;
        }
        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == -1) {
            return -1;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // The direction toward the last item decides the sign: a negative x, as in a reversed
        // layout, flips the jump.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return -1;
        }
        final int width = layoutManager.getWidth();
        // Whole items that fit across the list at the current item's size; example: 1080 / 250 =
        // 4, so one fling moves at most 4 items. An item wider than the list gives 0, which clamps
        // every jump to 0.
        final int widthPerColumn = width / getOrientationHelper(layoutManager).getDecoratedMeasurement(currentView);
        int hDeltaJump = 0;
        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = computeTargetOffset(layoutManager, getOrientationHelper(layoutManager), velocityX, 0);
            if (hDeltaJump > widthPerColumn) {
                hDeltaJump = widthPerColumn;
            }
            if (hDeltaJump < -widthPerColumn) {
                hDeltaJump = -widthPerColumn;
            }
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
        }

        // Returning -1 makes SnapHelper decline the fling, so the ordinary fling runs and the snap
        // happens once scrolling stops.
        if (hDeltaJump == 0) {
            return -1;
        }
        // Example: current 5, jump 4 and 8 items give 9, which is clamped to 7.
        int targetPos = currentPosition + hDeltaJump;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return pickSnapView(layoutManager,
                getOrientationHelper(layoutManager));
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView)
            throws IllegalStateException {
        // Stored so createSnapScroller can take the context and layout manager from it.
        this.mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Only x is filled; y stays 0, so no vertical snap offset is ever produced.
            out[0] = getStartOffset(targetView,
                    getOrientationHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // densityDpi is pixels per inch, so this scrolls one inch every 40 ms on any
                // screen density.
                return 40f / displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // Recomputes the offset from the laid-out target so the scroll ends exactly at the
                // padded start; when both offsets are 0 the time is 0 and the action is left as
                // is.
                int[] snapDistances = PageSnapHelper.this.calculateDistanceToFinalSnap(PageSnapHelper.this.mRecyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
    }
}
