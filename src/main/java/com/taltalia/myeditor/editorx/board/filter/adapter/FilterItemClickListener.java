/*
 * Forwards clicks on a filter item view to its holder, which reports the holder's currently bound
 * bean to the adapter's listener.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener{
    private final FilterTemplateAdapter.FilterItemHolder holder;

    public FilterItemClickListener(FilterTemplateAdapter.FilterItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}
