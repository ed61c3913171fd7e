/*
 * Shows one of four panels (empty, loading, error or storage-permission tip) inside this
 * FrameLayout, or hides itself, according to an integer state. Each constructor inflates the same
 * layout, caches the panels, and binds the retry and allow text views through ClickBinder. The
 * click handlers look up the current callback on every tap, so callbacks may be set at any time
 * after construction. setState always calls resetViews first, so at most one panel is visible
 * after each call.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.myeditor.R;

public final class GalleryEmptyView extends FrameLayout {
    /**
     * A shared instance of the holder class. That class declares only the two nested interfaces,
     * so the instance carries no behaviour of its own.
     */
    public static final EmptyViewCallbacks DEFAULT_CALLBACKS = new EmptyViewCallbacks();
    /**
     * Retry listener, read on each tap of the retry view; while it is null, taps do nothing.
     */
    private EmptyViewCallbacks.RetryCallback mCallback;
    /**
     * Allow listener, read on each tap of the allow view; while it is null, taps do nothing.
     */
    private EmptyViewCallbacks.PermissionCallback mPermissionCallback;
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;
    private TextView mRetryView;
    /**
     * Storage-tip panel. resetViews and setState use it without a null check, so the inflated
     * layout must contain view_storage_tip.
     */
    private View mPermissionView;
    private TextView mAllowView;

    /**
     * Groups the two listener interfaces. The private constructor means instances can only be
     * created inside GalleryEmptyView, as DEFAULT_CALLBACKS is.
     */
    public static final class EmptyViewCallbacks {
        private EmptyViewCallbacks() {
        }

        public interface PermissionCallback {
            void onAllowClick();
        }

        public interface RetryCallback {
            void onRetryClick();
        }
    }

    /**
     * All three constructors run identical setup, so any change to one must be copied to the other
     * two.
     */
    public GalleryEmptyView(Context context) {
        super(context);
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the freshly inflated children.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_empty_view, this, true);

        mEmptyView = view.findViewById(R.id.view_empty);
        mLoadingView = view.findViewById(R.id.view_loading);
        mErrorView = view.findViewById(R.id.view_error);
        View storageTipView = view.findViewById(R.id.view_storage_tip);
        mPermissionView = storageTipView;
        mRetryView = view.findViewById(R.id.tv_error_retry);
        View allowView = view.findViewById(R.id.tv_allow);
        // The cast requires tv_allow to be a TextView; any other view type throws
        // ClassCastException here.
        mAllowView = (TextView) allowView;
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                // The callback is fetched at click time rather than captured, so a later
                // setMCallback replaces the target, and a null callback makes the tap a no-op.
                EmptyViewCallbacks.RetryCallback callback = getMCallback();
                if (callback != null) {
                    callback.onRetryClick();
                }
            }
        }, (View) mRetryView);
        ClickBinder.ClickCallback allowClickCallback = new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                // Fetched at click time as well, so setPermissionCallback can change or clear the
                // target after construction.
                EmptyViewCallbacks.PermissionCallback permissionCallback = getPermissionCallback();
                if (permissionCallback != null) {
                    permissionCallback.onAllowClick();
                }
            }
        };
        TextView textView = mAllowView;
        ClickBinder.bind(allowClickCallback, (View) textView);
    }

    /**
     * Same setup as the one-argument constructor, but passes the XML attributes to FrameLayout.
     */
    public GalleryEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_empty_view, this, true);

        mEmptyView = view.findViewById(R.id.view_empty);
        mLoadingView = view.findViewById(R.id.view_loading);
        mErrorView = view.findViewById(R.id.view_error);
        View storageTipView = view.findViewById(R.id.view_storage_tip);
        mPermissionView = storageTipView;
        mRetryView = view.findViewById(R.id.tv_error_retry);
        View allowView = view.findViewById(R.id.tv_allow);
        mAllowView = (TextView) allowView;
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                EmptyViewCallbacks.RetryCallback callback = getMCallback();
                if (callback != null) {
                    callback.onRetryClick();
                }
            }
        }, (View) mRetryView);
        ClickBinder.ClickCallback allowClickCallback = new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                EmptyViewCallbacks.PermissionCallback permissionCallback = getPermissionCallback();
                if (permissionCallback != null) {
                    permissionCallback.onAllowClick();
                }
            }
        };
        TextView textView = mAllowView;
        ClickBinder.bind(allowClickCallback, (View) textView);
    }

    /**
     * Same setup again, with an additional default style attribute passed to FrameLayout.
     */
    public GalleryEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_empty_view, this, true);

        mEmptyView = view.findViewById(R.id.view_empty);
        mLoadingView = view.findViewById(R.id.view_loading);
        mErrorView = view.findViewById(R.id.view_error);
        View storageTipView = view.findViewById(R.id.view_storage_tip);
        mPermissionView = storageTipView;
        mRetryView = view.findViewById(R.id.tv_error_retry);
        View allowView = view.findViewById(R.id.tv_allow);
        mAllowView = (TextView) allowView;
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                EmptyViewCallbacks.RetryCallback callback = getMCallback();
                if (callback != null) {
                    callback.onRetryClick();
                }
            }
        }, (View) mRetryView);
        ClickBinder.ClickCallback allowClickCallback = new ClickBinder.ClickCallback() {
            @Override
            public void handle(Object view) {
                onClick((View) view);
            }

            public final void onClick(View it) {
                EmptyViewCallbacks.PermissionCallback permissionCallback = getPermissionCallback();
                if (permissionCallback != null) {
                    permissionCallback.onAllowClick();
                }
            }
        };
        TextView textView = mAllowView;
        ClickBinder.bind(allowClickCallback, (View) textView);
    }

    /**
     * Makes the container visible and hides every panel. The loading, empty and error panels are
     * null-checked; the permission panel is not.
     */
    public final void resetViews() {
        setVisibility(View.VISIBLE);
        View emptyView = mEmptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        View loadingView = mLoadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View errorView = mErrorView;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        mPermissionView.setVisibility(View.GONE);
    }

    
    public final EmptyViewCallbacks.RetryCallback getMCallback() {
        return this.mCallback;
    }

    
    public final EmptyViewCallbacks.PermissionCallback getPermissionCallback() {
        return this.mPermissionCallback;
    }

    public final void setMCallback(EmptyViewCallbacks.RetryCallback callback) {
        this.mCallback = callback;
    }

    public final void setPermissionCallback(EmptyViewCallbacks.PermissionCallback permissionCallback) {
        this.mPermissionCallback = permissionCallback;
    }

    /**
     * Maps 0 to hiding the whole view, 1 to loading, 2 to empty, 3 to error and 4 to the
     * permission tip. Any other value leaves the container visible with all panels hidden. For
     * example, setState(3) after setState(1) first hides the loading panel in resetViews, then
     * shows the error panel.
     */
    public final void setState(int state) {
        resetViews();
        switch (state) {
            case 0:
                // resetViews has just made the container visible, so this line overrides that and
                // hides it; the net result is GONE.
                setVisibility(View.GONE);
                return;
            case 1:
                View loadingView = mLoadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                View emptyView = mEmptyView;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 3:
                View errorView = mErrorView;
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 4:
                mPermissionView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
