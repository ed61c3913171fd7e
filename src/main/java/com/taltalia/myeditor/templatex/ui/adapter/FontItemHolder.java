/*
 * Wraps an inflated data-binding object as a list row holder, so the row's layout reads its fields
 * from whatever display item is handed to bind.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.templatex.ui.binding.TemplateCardBaseBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class FontItemHolder extends BaseViewHolder {
    private TemplateCardBaseBinding binding;

    public FontItemHolder(TemplateCardBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(TemplateDisplayItem displayItem) {
        binding.setItem(displayItem);
    }
}
