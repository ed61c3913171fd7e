/*
 * Holds one row of a category list: an int view type, a payload of any type and a selection flag.
 * A multi-item adapter reads the view type through getItemType to pick the row layout, and
 * adapters such as MusicEffectCategoryAdapter read the flag to highlight the row.
 */
package com.taltalia.myeditor.explorer.musiceditor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class MusicCategoryModel<T> implements MultiItemEntity {

    public static final int TYPE_CATEGORY_ITEM = 0;
    public static final int TYPE_MUSIC_EXTRA = 1;
    public static final int TYPE_MUSIC_EFFECT_DOWNLOAD = 2;
    public static final Companion Companion = new Companion();

    /**
     * Returns the same field as getItemViewType, which starts at 0, so a new row counts as
     * TYPE_CATEGORY_ITEM until it is set.
     */
    @Override
    public int getItemType() {
        return itemViewType;
    }

    private int itemViewType;
    private T data;
    private boolean isSelected;

    public final int getItemViewType() {
        return this.itemViewType;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public final T getData() {
        return this.data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    // Empty companion holder; the item type constants live on the outer class.
    public static final class Companion {

        private Companion() {
        }
    }

}
