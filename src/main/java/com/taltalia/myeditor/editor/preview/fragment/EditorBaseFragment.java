package com.taltalia.myeditor.editor.preview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the preview screen's tab pages (theme, clip edit, music ...), shown one per tab by
 * PreviewPagerAdapter: the page's view is inflated from getLayoutId(); the pager's visibility
 * changes reach the page as onUserVisibleChanged / onPageSelected / onVisibilityChanged, and the
 * screen asks the current page first on back (onBackPressed, true = consumed).
 */
public abstract class EditorBaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    /** The pager made the page visible to the user or took it away. */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        onPageSelected(isVisibleToUser);
    }

    /** The page's tab was selected (true) or left (false). */
    public void onPageSelected(boolean isVisible) {
        onVisibilityChanged(isVisible);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    /** True when the page consumed back. */
    public boolean onBackPressed() {
        return false;
    }
}
