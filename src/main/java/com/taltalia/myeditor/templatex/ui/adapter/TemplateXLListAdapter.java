/*
 * Shows template rows from the XL list item layout through data binding. Rows are held by
 * TemplateXLItemHolder, built in createItemHolder, and binding only forwards each item to its
 * holder.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateItemBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class TemplateXLListAdapter extends BaseQuickAdapter {

    /**
     * The raw list goes to the library unchanged; entries are cast to TemplateDisplayItem only
     * when bound.
     */
    public TemplateXLListAdapter(List items) {
        super(items);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((TemplateXLItemHolder) helper, (TemplateDisplayItem) item);
    }

    protected void bindItem(TemplateXLItemHolder holder, TemplateDisplayItem item) {
        holder.bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected TemplateXLItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself.
        return new TemplateXLItemHolder((AbstractTemplateItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_list_item_xl, parent, false));
    }
}
