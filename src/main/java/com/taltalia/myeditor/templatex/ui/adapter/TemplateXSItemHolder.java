/*
 * Holds a cover-image row and styles it per template type while binding. FX covers lose their
 * padding and get a light grey background, SUBTITLE covers get a dark grey background, and any
 * other type keeps the padding and background from the layout.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.binding.AbstractTemplateCoverBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

public class TemplateXSItemHolder extends BaseViewHolder {
    private static final int spacing = DisplayUtils.dpToPixelForApp(10);
    private AbstractTemplateCoverBinding binding;

    public TemplateXSItemHolder(AbstractTemplateCoverBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bindWithStyle(TemplateDisplayItem displayItem, TemplateType templateType) {
        binding.setDisplayItem(displayItem);
        // Type is compared by identity, so a null templateType falls through both branches and
        // leaves the cover styled by the layout alone.
        if (templateType == TemplateType.FX) {
            binding.coverImage.setPadding(0, 0, 0, 0);
            binding.coverImage.setBackgroundColor(binding.getRoot().getResources().getColor(R.color.color_f2f2f2));
        } else if (templateType == TemplateType.SUBTITLE) {
            binding.coverImage.setBackgroundColor(binding.getRoot().getResources().getColor(R.color.color_333333));
        }
    }
}
