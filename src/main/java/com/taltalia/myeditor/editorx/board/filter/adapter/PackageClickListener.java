/*
 * Forwards clicks on a package tab to its holder, which reports the bound package to the adapter's
 * listener when one is set.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import android.view.View;

class PackageClickListener implements View.OnClickListener {
    private final FilterPackageAdapter.PackageViewHolder holder;

    public PackageClickListener(FilterPackageAdapter.PackageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
