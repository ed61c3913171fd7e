/*
 * Binds category selector rows in a list. The adapter inflates the gallery category item layout,
 * and convert passes each model, together with the one click listener shared by all rows, to the
 * view holder. The holder hands both to the row view only when that view is a
 * GalleryCategorySelector.
 */
package com.weldelix.gallery.category;

import android.view.View;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.CategorySelectorModel;
import com.weldelix.gallery.widget.GalleryCategorySelector;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;

import java.util.List;

public final class GalleryCategoryAdapter extends BaseQuickAdapter<CategorySelectorModel, GalleryCategoryAdapter.CategoryViewHolder> {
    private final GalleryCategorySelector.CategoryClickListener selectorClickListener;

    /**
     * Null models are skipped, so the row keeps whatever it was last bound to.
     */
    protected void bindModel(CategoryViewHolder helper, CategorySelectorModel model) {
        if (model != null) {
            helper.bindItem(model, selectorClickListener);
        }
    }

    public GalleryCategoryAdapter(List<CategorySelectorModel> data, GalleryCategorySelector.CategoryClickListener selectorClickListener) {
        super(data);
        this.selectorClickListener = selectorClickListener;
        // mLayoutResId is the layout the base adapter inflates for each row; its root view must be
        // a GalleryCategorySelector or bindItem does nothing.
        this.mLayoutResId = R.layout.gallery_category_item_layout;
    }

    @Override
    public void convert(CategoryViewHolder baseViewHolder, CategorySelectorModel o) {
        bindModel((CategoryViewHolder)baseViewHolder,(CategorySelectorModel)o);
    }

    public static final class CategoryViewHolder extends BaseViewHolder {
        public final void bindItem(CategorySelectorModel selectorModel, GalleryCategorySelector.CategoryClickListener clickListener) {
            // Rows whose root view is any other type get neither the listener nor the model.
            if (this.itemView instanceof GalleryCategorySelector) {
                ((GalleryCategorySelector)this.itemView).setClickListener(clickListener);
                ((GalleryCategorySelector)this.itemView).bind(selectorModel);
            }

        }

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
