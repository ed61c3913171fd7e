package com.taltalia.myeditor.module.iap.business;

import android.view.View;

/**
 * The list item holder of the purchase and privilege adapters: the package's ViewHolder (views
 * looked up once by id and cached).
 */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
