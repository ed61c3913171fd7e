/*
 * Shows TemplateDisplayItem rows inflated from the L list item layout through data binding. The
 * adapter replaces the library's default holder with TemplateLItemHolder, and binding a row only
 * passes the item on to that holder.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardTextBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.ArrayList;

public class TemplateLListAdapter extends BaseQuickAdapter<TemplateDisplayItem, BaseViewHolder> {
    public TemplateLListAdapter() {
        super(new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateDisplayItem item) {
        // The cast relies on onCreateDefViewHolder handing out TemplateLItemHolder instances from
        // createItemHolder.
        bindItem((TemplateLItemHolder) helper, (TemplateDisplayItem) item);
    }

    protected void bindItem(TemplateLItemHolder holder, TemplateDisplayItem item) {
        holder.bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected TemplateLItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself.
        return new TemplateLItemHolder((TemplateCardTextBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_list_item_l, parent, false));
    }
}
