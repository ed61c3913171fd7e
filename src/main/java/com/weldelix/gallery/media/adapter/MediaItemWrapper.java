/*
 * Pairs a value with the view-type id that the multi-type adapter uses to choose a layout, along
 * with a date label; the type is fixed at construction.
 */
package com.weldelix.gallery.media.adapter;

import com.weldelix.widgetlib.adapterhelper.entity.MultiItemEntity;

public class MediaItemWrapper<T> implements MultiItemEntity {
    private final int itemType;
    private String dateText;
    private T data;

    public MediaItemWrapper(T data, int itemType, String dateText) {
        this.data = data;
        this.itemType = itemType;
        this.dateText = dateText;
    }

    public String getDateText() {
        return dateText;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
