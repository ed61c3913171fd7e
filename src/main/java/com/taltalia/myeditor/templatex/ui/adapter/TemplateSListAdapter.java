/*
 * Shows template rows from the S list item layout through data binding. Rows are held by
 * TemplateSItemHolder, built in createItemHolder, and binding only passes each item on to its
 * holder.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardTitleBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class TemplateSListAdapter extends BaseQuickAdapter {

    /**
     * The raw list is handed to the library as is; each entry is cast to TemplateDisplayItem when
     * bound.
     */
    public TemplateSListAdapter(List items) {
        super(items);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both casts assume the list holds TemplateDisplayItem and the holder came from
        // createItemHolder.
        bindItem((TemplateSItemHolder) helper, (TemplateDisplayItem) item);
    }

    protected void bindItem(TemplateSItemHolder holder, TemplateDisplayItem item) {
        holder.bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected TemplateSItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TemplateSItemHolder((TemplateCardTitleBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_list_item_s, parent, false));
    }
}
