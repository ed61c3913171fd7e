// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout:1.1.x), which no
// registry serves. The layout hosts one content view and a header; refreshing is driven from code
// (autoRefresh / finishRefresh): the header gets onStartAnimator and onFinish and the listener onRefresh.
// Touch dragging is not simulated.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Refreshing runs synchronously in this stub: autoRefresh calls the header's onMoving, onReleased
 * and onStartAnimator, sets Refreshing and calls onRefresh inside the same call. The library
 * instead animates the header into place first and calls the listener only once it settles.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected RefreshHeader mRefreshHeader;
    protected OnRefreshListener mRefreshListener;
    protected int mReboundDuration = 300;
    protected int mHeaderHeight = SmartUtil.dp2px(100);
    protected boolean mEnableRefresh = true;
    protected RefreshState mState = RefreshState.None;

    /**
     * Both request methods ignore their arguments in this stub, unlike the library's kernel, which
     * applies the content translation and draws the header background.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel requestDefaultTranslationContentFor(RefreshInternal internal, boolean translation) {
            return this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
            header.onInitialized(kernel, mHeaderHeight, (int) (mHeaderHeight * 2.5f));
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public int getReboundDuration() {
        return mReboundDuration;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /**
     * Starts a refresh as if the user had pulled past the header height and let go.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState == RefreshState.Refreshing) {
            return false;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onMoving(false, 1f, mHeaderHeight, mHeaderHeight, (int) (mHeaderHeight * 2.5f));
            mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * 2.5f));
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * 2.5f));
        }
        mState = RefreshState.Refreshing;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        mState = RefreshState.RefreshFinish;
        if (mRefreshHeader != null) {
            mRefreshHeader.onFinish(this, success);
            mRefreshHeader.onMoving(false, 0f, 0, mHeaderHeight, (int) (mHeaderHeight * 2.5f));
        }
        // The state goes back to None at once, and the duration that onFinish returns is ignored,
        // whereas the library waits that long and animates the header away before it reaches None.
        mState = RefreshState.None;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
