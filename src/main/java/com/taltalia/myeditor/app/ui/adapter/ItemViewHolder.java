/*
 * Wraps a data-binding object and uses its root view as the row, so a row's views are reached
 * through binding.
 */
package com.taltalia.myeditor.app.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder over a data-binding item layout.
 */
public class ItemViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final B binding;

    public ItemViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
