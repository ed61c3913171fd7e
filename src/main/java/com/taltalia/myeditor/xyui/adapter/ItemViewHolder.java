/*
 * View holder that keeps its own reference to the item view it was built with.
 */
package com.taltalia.myeditor.xyui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final View view;

    public ItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }
}
