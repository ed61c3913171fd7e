/*
 * Wraps an inflated text card binding as a list row holder; bind sets the display item the row's
 * layout reads its text and fields from.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardTextBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateLItemHolder extends BaseViewHolder {
    private TemplateCardTextBaseBinding binding;

    public TemplateLItemHolder(TemplateCardTextBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(TemplateDisplayItem item) {
        binding.setItem(item);
    }

}
