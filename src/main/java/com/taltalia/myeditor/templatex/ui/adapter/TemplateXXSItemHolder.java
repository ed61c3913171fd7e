/*
 * Wraps an inflated select-style binding as a list row holder; bind passes the display item to
 * setDisplayItem, which the row's layout reads from.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateSelectBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateXXSItemHolder extends BaseViewHolder {
    private AbstractTemplateSelectBinding binding;

    public TemplateXXSItemHolder(AbstractTemplateSelectBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(TemplateDisplayItem displayItem) {
        binding.setDisplayItem(displayItem);
    }
}
