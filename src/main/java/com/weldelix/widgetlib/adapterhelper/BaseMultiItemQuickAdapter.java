package com.weldelix.widgetlib.adapterhelper;

import com.weldelix.widgetlib.adapterhelper.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows pick their layout from the item's type ({@link MultiItemEntity#getItemType()}),
 * registered with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }
}
