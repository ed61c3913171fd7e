/*
 * Lays out tab titles from a CommonNavigatorAdapter in a row and keeps them, an indicator and the
 * scroll position in step with a pager's callbacks. init builds the view tree and the title views.
 * onLayout then records each title's bounds in mPositionDataList, and the indicator and scrolling
 * read those bounds while onPageScrolled and onPageSelected drive the enter, leave and selection
 * states. Adapter change notifications rebuild everything through the observer. Layout options
 * such as adjust mode, paddings and indicator order are read only when init runs, so they must be
 * set before attaching or before the adapter notifies.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual navigator: a horizontally scrolling row of titles with an indicator layer below them.
 * In adjust mode the titles share the width and nothing scrolls.
 */
public class CommonNavigator extends FrameLayout implements Navigator {
    /**
     * Null in adjust mode; every scroll path checks it before moving.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;

    private boolean mAdjustMode;
    private boolean mEnablePivotScroll;
    /**
     * Fraction of the scroll view's width at which the current title's center is placed: 0.5
     * centers it and 0 puts it at the left edge.
     */
    private float mScrollPivotX = 0.5f;
    private boolean mSmoothScroll = true;
    private boolean mFollowTouch = true;
    private int mRightPadding;
    private int mLeftPadding;
    private boolean mIndicatorOnTop;
    private boolean mSkimOver;
    private boolean mReselectWhenLayout = true;

    /**
     * Survives rebuilds, so init marks the title at this index as selected again when it recreates
     * the views.
     */
    private int mCurrentIndex;
    private int mTotalCount;
    /**
     * Rebuilt on every layout from the title views' bounds; it stays empty until the first layout
     * after init.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Runs on the adapter's notifyDataSetChanged. It rereads the count and rebuilds the whole view
     * tree, discarding the previous title and indicator views.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mTotalCount = mAdapter.getCount();
            init();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Takes effect only at the next init, like the paddings and indicator order.
     */
    public void setAdjustMode(boolean is) {
        mAdjustMode = is;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * A new adapter triggers a rebuild only if init has already run, which is when mTitleContainer
     * exists; otherwise onAttachToMagicIndicator does the first build. Clearing the adapter
     * rebuilds at once to empty containers.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mTotalCount = mAdapter.getCount();
            if (mTitleContainer != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mTotalCount = 0;
            init();
        }
    }

    private void init() {
        // Each call starts from scratch, so earlier title views and their state are dropped.
        removeAllViews();
        View root;
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        mIndicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        // A FrameLayout draws later children above earlier ones. With mIndicatorOnTop, the
        // indicator is added second and covers the titles; otherwise it sits behind them.
        if (mIndicatorOnTop) {
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            // These layout params exist only because the addView calls above set them, so this
            // line must stay after those calls. Full width lets the weighted titles share the row.
            mTitleContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            root = content;
            mScrollView = null;
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the navigator's width when the titles
            // are narrower than it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            root = mScrollView;
        }
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        // Titles that are not Views are skipped. In adjust mode, width 0 plus a weight splits the
        // row: three titles of weight 1 in a 360-pixel container without padding get 120 pixels
        // each.
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView v = mAdapter.getTitleView(getContext(), i);
            if (v instanceof View) {
                View view = (View) v;
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView(view, lp);
                if (i == mCurrentIndex) {
                    v.onSelected(i, mTotalCount);
                } else {
                    v.onDeselected(i, mTotalCount);
                }
            }
        }
        // The indicator is requested after the titles; a null or non-View indicator leaves its
        // container empty.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are read after super.onLayout so that the titles are at their final positions.
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter != null) {
            preparePositionData();
            if (mIndicator != null) {
                mIndicator.onPositionDataProvide(mPositionDataList);
            }
            // Puts the indicator on the current title with no offset and jumps the scroll there
            // without animation, so that after a rebuild or resize the selection shows in place.
            if (mReselectWhenLayout) {
                if (mIndicator != null) {
                    mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
                }
                scrollToIndex(mCurrentIndex, false);
            }
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        if (mTitleContainer == null) {
            return;
        }
        // Stops at the smaller of the count and the child count. A title laid out from 100 to 220
        // with 10 pixels of padding on each side gets content bounds of 110 to 210.
        for (int i = 0; i < mTotalCount && i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            data.mContentLeft = data.mLeft + v.getPaddingLeft();
            data.mContentTop = data.mTop + v.getPaddingTop();
            data.mContentRight = data.mRight - v.getPaddingRight();
            data.mContentBottom = data.mBottom - v.getPaddingBottom();
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mTitleContainer == null || mTotalCount == 0) {
            return;
        }
        // The title at position leaves as the one to its right enters. On the last page,
        // getPagerTitleView returns null for position + 1, so only onLeave runs.
        IPagerTitleView leaving = getPagerTitleView(position);
        IPagerTitleView entering = getPagerTitleView(position + 1);
        if (leaving != null) {
            leaving.onLeave(position, mTotalCount, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, mTotalCount, positionOffset, true);
        }
        if (mScrollView != null && mPositionDataList.size() > 0 && position >= 0 && position < mPositionDataList.size()
                && mFollowTouch) {
            // The scroll is interpolated between the targets for this title and the next, with the
            // next clamped to the last title. With a 400-pixel scroll view, pivot 0.5 and
            // horizontalCenter() values of 150 and 330, the targets are -50 and 130, so at offset
            // 0.5 it scrolls to 40.
            int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);
            PositionData current = mPositionDataList.get(position);
            PositionData next = mPositionDataList.get(nextPosition);
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        // Stored before the views are updated, so a later layout or rebuild reselects this page.
        mCurrentIndex = position;
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView v = getPagerTitleView(i);
            if (v == null) {
                continue;
            }
            if (i == position) {
                v.onSelected(i, mTotalCount);
            } else {
                v.onDeselected(i, mTotalCount);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // When following the drag is off, the scroll moves only once a page is selected, and it
        // animates if mSmoothScroll is set.
        if (!mFollowTouch) {
            scrollToIndex(position, mSmoothScroll);
        }
    }

    private void scrollToIndex(int index, boolean smooth) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Clamps the index to the known titles: with five titles, 7 becomes 4 and -1 becomes 0.
        int min = Math.min(mPositionDataList.size() - 1, Math.max(0, index));
        PositionData current = mPositionDataList.get(min);
        int scrollTo = (int) (current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX);
        if (smooth) {
            mScrollView.smoothScrollTo(scrollTo, 0);
        } else {
            mScrollView.scrollTo(scrollTo, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // First build of the views; if an adapter is already set, this is where its titles appear.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public PagerIndicator getPagerIndicator() {
        // Null unless the adapter's indicator also implements PagerIndicator.
        return mIndicator instanceof PagerIndicator ? (PagerIndicator) mIndicator : null;
    }

    /** The title at index, typed for NavigatorAdapter callers; null when out of range. */
    public PagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        // A child that implements only IPagerTitleView yields null here, so the scroll and
        // selection callbacks skip it.
        return child instanceof PagerTitleView ? (PagerTitleView) child : null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public ViewGroup getIndicatorContainer() {
        return mIndicatorContainer;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /**
     * Read on every scroll, so a change applies from the next scroll onward.
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public boolean isEnablePivotScroll() {
        return mEnablePivotScroll;
    }

    public void setEnablePivotScroll(boolean is) {
        mEnablePivotScroll = is;
    }

    public boolean isSmoothScroll() {
        return mSmoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public boolean isFollowTouch() {
        return mFollowTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public boolean isIndicatorOnTop() {
        return mIndicatorOnTop;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        mIndicatorOnTop = indicatorOnTop;
    }

    public boolean isReselectWhenLayout() {
        return mReselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        mReselectWhenLayout = reselectWhenLayout;
    }
}
