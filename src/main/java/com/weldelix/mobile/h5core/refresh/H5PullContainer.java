package com.weldelix.mobile.h5core.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldelix.mobile.h5core.web.H5WebView;

/**
 * Holds an H5 page's web view and lets the user pull it down when it is scrolled to the top.
 * The adapter decides whether pulling and refreshing are allowed; its header sits behind the
 * content and shows as the content moves down. Released past the header height (with refresh
 * allowed) the content stays open at the header height and the adapter is told to load; the page
 * calls fitContent when it has finished, which moves the content back.
 */
public class H5PullContainer extends FrameLayout {

    private static final int STATE_REST = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_OVER = 2;
    private static final int STATE_LOADING = 3;
    /** Header height used while the header has not been laid out yet. */
    private static final int DEFAULT_HEADER_DP = 60;

    private View contentView;
    private View headerView;
    private H5PullAdapter pullAdapter;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int state = STATE_REST;

    public H5PullContainer(Context context) {
        this(context, null);
    }

    public H5PullContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the page's web view (made now if the page has none yet) as the pulled content. */
    public void setContentView(H5WebView webView) {
        View view = webView == null ? null : webView.getUnderlyingWebView();
        if (view == null && webView != null) {
            view = webView.createView();
        }
        setContentView(view);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPullAdapter(H5PullAdapter adapter) {
        this.pullAdapter = adapter;
        notifyViewChanged();
    }

    /** Re-reads the adapter: its header and whether refreshing is allowed. */
    public void notifyViewChanged() {
        if (pullAdapter == null) {
            return;
        }
        View header = pullAdapter.getHeaderView();
        if (header != headerView) {
            if (headerView != null) {
                removeView(headerView);
            }
            headerView = header;
            if (header != null) {
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Index 0: behind the content, uncovered as the content moves down.
                addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
        boolean refresh = pullAdapter.canRefresh();
        if (headerView != null) {
            headerView.setVisibility(refresh ? View.VISIBLE : View.INVISIBLE);
        }
        if (!refresh && state == STATE_LOADING) {
            fitContent();
        }
    }

    /** Moves the content back to the top and ends a running refresh. */
    public void fitContent() {
        boolean wasPulled = state != STATE_REST || (contentView != null && contentView.getTranslationY() != 0f);
        state = STATE_REST;
        dragging = false;
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationY(0f);
        }
        if (wasPulled && pullAdapter != null) {
            pullAdapter.onFinish();
        }
    }

    private int headerHeight() {
        if (headerView != null && headerView.getHeight() > 0) {
            return headerView.getHeight();
        }
        return (int) (DEFAULT_HEADER_DP * getResources().getDisplayMetrics().density);
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullAdapter != null && pullAdapter.canPull() && state != STATE_LOADING
                        && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                onPull(Math.max(0f, (ev.getY() - downY) / 2f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                onRelease();
                return true;
            default:
                return dragging;
        }
    }

    private void onPull(float offset) {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (pullAdapter == null || !pullAdapter.canRefresh()) {
            return;
        }
        if (offset >= headerHeight()) {
            if (state != STATE_OVER) {
                state = STATE_OVER;
                pullAdapter.onOver();
            }
        } else if (state != STATE_OPEN) {
            state = STATE_OPEN;
            pullAdapter.onOpen();
        }
    }

    private void onRelease() {
        if (pullAdapter != null && pullAdapter.canRefresh() && state == STATE_OVER) {
            state = STATE_LOADING;
            if (contentView != null) {
                contentView.animate().translationY(headerHeight()).start();
            }
            pullAdapter.onLoading();
        } else {
            fitContent();
        }
    }
}
