/*
 * Concrete holder that only forwards its arguments to BaseViewHolder2, giving DataAdapter a row
 * type to cast to.
 */
package com.taltalia.myeditor.module.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

public class SimpleViewHolder extends BaseViewHolder2 {

    public SimpleViewHolder(Context context,ViewGroup parent, int layoutId) {
        super(context,parent, layoutId);
    }
}
