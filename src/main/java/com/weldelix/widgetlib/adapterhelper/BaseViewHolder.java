package com.weldelix.widgetlib.adapterhelper;

import android.view.View;

/**
 * View holder of the widget library's adapters (BaseRecyclerViewAdapterHelper's holder: view
 * cache, setters by id, child click ids).
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
