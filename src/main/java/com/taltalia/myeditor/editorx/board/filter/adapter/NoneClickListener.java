/*
 * Forwards clicks on the none row of FilterPackageAdapter to its holder, which calls onNoneClick
 * when a listener is set.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import android.view.View;

class NoneClickListener implements View.OnClickListener {
    private final FilterPackageAdapter.NoneViewHolder holder;

    public NoneClickListener(FilterPackageAdapter.NoneViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
