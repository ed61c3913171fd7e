/*
 * Click listener that GalleryCategorySelector.bind attaches for one model; on each click it
 * fetches the selector's current listener.
 */
package com.weldelix.gallery.widget;

import android.view.View;

import com.weldelix.gallery.model.CategorySelectorModel;

final class CategoryClickHandler implements View.OnClickListener {
    final GalleryCategorySelector selector;
    final CategorySelectorModel model;

    @Override
    public final void onClick(View it) {
        // The two checks are independent: a selected item with a right icon reports a right-icon
        // click, any unselected item reports onCategoryUnselected, and a selected item without a
        // right icon reports nothing.
        if (this.model.isHaveRightIcon() && this.model.isSelect()) {
            GalleryCategorySelector.CategoryClickListener listener = this.selector.getClickListener();
            if (listener != null) {
                listener.onRightIconClicked(this.model.getType());
            }
        }

        if (!this.model.isSelect()) {
            GalleryCategorySelector.CategoryClickListener listener = this.selector.getClickListener();
            if (listener != null) {
                listener.onCategoryUnselected(this.model.getType());
            }
        }

    }

    CategoryClickHandler(GalleryCategorySelector selector, CategorySelectorModel model) {
        this.selector = selector;
        this.model = model;
    }
}
