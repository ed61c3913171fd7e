/*
 * Shows TemplateDisplayItem rows, each inflated from the font list item layout through data
 * binding. The adapter builds its own FontItemHolder in place of the library's default holder.
 * Binding a row only passes the item to that holder's data binding.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.ArrayList;

public class FontListAdapter extends BaseQuickAdapter<TemplateDisplayItem, BaseViewHolder> {
    public FontListAdapter() {
        super(new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TemplateDisplayItem templateDisplayItem) {
        // The cast relies on onCreateDefViewHolder handing out FontItemHolder instances, which
        // createItemHolder below supplies.
        bindItem((FontItemHolder) baseViewHolder, (TemplateDisplayItem) templateDisplayItem);
    }

    protected void bindItem(FontItemHolder holder, TemplateDisplayItem displayItem) {
        holder.bind(displayItem);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected FontItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself; parent is still passed
        // so the layout params resolve against it.
        return new FontItemHolder((TemplateCardBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.templatex_view_font_list_item, parent, false));
    }
}
