/*
 * Compound view that shows one selectable category as an icon, a title, an optional right icon and
 * a flag, all styled from a CategorySelectorModel. bind uses the model's selected flag to choose
 * between its selected and unselected resources, then installs a CategoryClickHandler that reports
 * clicks to the listener held here.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.CategorySelectorModel;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryCategorySelector extends FrameLayout {
    private View selectorView;
    private LinearLayout itemContainer;
    private ImageView categoryIcon;
    private TextView categoryTitle;
    private ImageView categoryIconRight;
    private ImageView categoryFlagIcon;
    /**
     * Callbacks reached through CategoryClickHandler; both receive the model's type.
     */
    public interface CategoryClickListener {
        void onCategoryUnselected(int type);

        void onRightIconClicked(int type);
    }

    private CategorySelectorModel selectorModel;
    /**
     * CategoryClickHandler reads this on every click, so replacing it takes effect without
     * rebinding; while it is null, clicks are dropped.
     */
    private CategoryClickListener clickListener;

    public final CategoryClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(CategoryClickListener listener) {
        this.clickListener = listener;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates the layout into this view and keeps the child references that bind writes to,
        // so both constructors call this before bind can be used.
        selectorView = LayoutInflater.from(context).inflate(R.layout.gallery_media_categroy_selector, this, true)
                .findViewById(R.id.ll_category_container);
        itemContainer = selectorView.findViewById(R.id.ll_item_container);
        categoryIcon = selectorView.findViewById(R.id.iv_category_icon);
        categoryTitle = selectorView.findViewById(R.id.tv_category_title);
        categoryIconRight = selectorView.findViewById(R.id.iv_category_icon_right);
        categoryFlagIcon = selectorView.findViewById(R.id.iv_flag);
    }

    public void bind(CategorySelectorModel selectorModel) {
        Intrinsics.checkNotNullParameter(selectorModel, "selectorModel");
        this.selectorModel = selectorModel;
        // Each bind installs a fresh handler for the new model, replacing the previous one.
        this.setOnClickListener((OnClickListener) (new CategoryClickHandler(this, selectorModel)));
        itemContainer.setBackgroundResource(selectorModel.isSelect() ? selectorModel.getItemSelectId() : selectorModel
                .getItemUnSelectId());
        // An absent right icon is removed from layout, while the flag below only turns invisible
        // and keeps its space.
        if (selectorModel.isHaveRightIcon())
        {
            categoryIconRight.setVisibility(View.VISIBLE);
        }
        else
        {
            categoryIconRight.setVisibility(View.GONE);
        }

        categoryIconRight.setImageResource(
                selectorModel.isSelect() ? selectorModel.getRightIconSelectId() : selectorModel.getRightIconUnSelectId());
        categoryIcon.setImageResource(
                selectorModel.isSelect() ? selectorModel.getLeftIconSelectId() : selectorModel.getLeftIconUnSelectId());
        categoryTitle.setText((CharSequence) selectorModel.getTitle());
        // The model's title colors are resource ids, resolved here through the view's resources.
        categoryTitle.setTextColor(categoryTitle.getResources().getColor(selectorModel.isSelect() ? selectorModel.getTitleSelectColor() : selectorModel.getTitleUnSelectColor()));
        if (selectorModel.isShowFlag())
        {
            categoryFlagIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            categoryFlagIcon.setVisibility(View.INVISIBLE);
        }
    }

    public GalleryCategorySelector(Context context) {
        super(context);
        this.initView(context, null);
    }

    public GalleryCategorySelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(context, attributeSet);
    }
}
