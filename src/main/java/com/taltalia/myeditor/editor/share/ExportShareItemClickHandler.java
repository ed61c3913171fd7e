/*
 * Adapts the recycler adapter's share-item callback to the share view. Each clicked position is
 * passed unchanged to ExportShareView.onItemClicked, which does the handling.
 */
package com.taltalia.myeditor.editor.share;

import com.taltalia.myeditor.app.ui.adapter.BaseRecyclerAdapter;

class ExportShareItemClickHandler implements BaseRecyclerAdapter.ShareItemListener {
    private final ExportShareView shareView;

    public ExportShareItemClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onItemClicked(int position) {
        shareView.onItemClicked(position);
    }
}
