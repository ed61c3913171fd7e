/*
 * Wraps an inflated item binding as a list row holder; bind passes the display item to the
 * binding's setDisplayItem, which the row's layout reads from.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateItemBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateXLItemHolder extends BaseViewHolder {
    private AbstractTemplateItemBinding binding;

    public TemplateXLItemHolder(AbstractTemplateItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(TemplateDisplayItem displayItem) {
        binding.setDisplayItem(displayItem);
    }
}
