/*
 * Wraps an inflated title card binding as a list row holder; bind sets the display item that the
 * row's layout reads its title and fields from.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardTitleBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateSItemHolder extends BaseViewHolder {
    private TemplateCardTitleBaseBinding binding;

    public TemplateSItemHolder(TemplateCardTitleBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(TemplateDisplayItem item) {
        binding.setItem(item);
    }
}
