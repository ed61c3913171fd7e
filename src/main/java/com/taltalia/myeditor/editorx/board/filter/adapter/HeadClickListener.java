/*
 * Forwards clicks on the recent head row of FilterPackageAdapter to its holder, which calls
 * onHeadClick when a listener is set.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import android.view.View;

class HeadClickListener implements View.OnClickListener {
    private final FilterPackageAdapter.HeadViewHolder holder;

    public HeadClickListener(FilterPackageAdapter.HeadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
