/*
 * Gives the adapter library's LoadMoreView base class the footer layout and the ids of its
 * loading, load-failed and load-ended child views, which the base class switches between as the
 * load state changes.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.taltalia.myeditor.R;

public final class MusicLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.explorer_music_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
