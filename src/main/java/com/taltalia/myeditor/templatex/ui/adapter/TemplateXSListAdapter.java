/*
 * Shows cover rows from the XS list item layout, all styled for one template type fixed at
 * construction. Each row is built as a TemplateXSItemHolder in createItemHolder, and binding
 * forwards both the item and that type to the holder's bindWithStyle.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateCoverBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class TemplateXSListAdapter extends BaseQuickAdapter {
    /**
     * Set once in the constructor and applied to every row bound, so changing the type means
     * building a new adapter.
     */
    private TemplateType style;

    public TemplateXSListAdapter(List<TemplateDisplayItem> items, TemplateType style) {
        super(items);
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((TemplateXSItemHolder) helper, (TemplateDisplayItem) item);
    }

    protected void bindItem(TemplateXSItemHolder holder, TemplateDisplayItem item) {
        // Passes the adapter-wide style, so every row in this list gets the same cover background
        // and padding rules.
        holder.bindWithStyle(item, style);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected TemplateXSItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TemplateXSItemHolder((AbstractTemplateCoverBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_list_item_xs, parent, false));
    }
}
