/*
 * Shows TemplateDisplayItem rows from the XXS list item layout through data binding. The adapter
 * creates TemplateXXSItemHolder in place of the library's default holder, and binding a row only
 * passes the item on to that holder.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateSelectBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class TemplateXXSListAdapter extends BaseQuickAdapter<TemplateDisplayItem, BaseViewHolder> {

    /**
     * Takes a raw list, so nothing checks its entries here; a non-TemplateDisplayItem entry only
     * fails when its row is bound.
     */
    public TemplateXXSListAdapter(List items) {
        super(items);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateDisplayItem item) {
        // The holder cast relies on onCreateDefViewHolder handing out TemplateXXSItemHolder
        // instances from createItemHolder.
        bindItem((TemplateXXSItemHolder) helper, (TemplateDisplayItem) item);
    }

    protected void bindItem(TemplateXXSItemHolder holder, TemplateDisplayItem item) {
        holder.bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected TemplateXXSItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TemplateXXSItemHolder((AbstractTemplateSelectBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_list_item_xxs, parent, false));
    }
}
