package com.weldelix.widgetlib.adapterhelper.entity;

/**
 * An item that tells its row type.
 */
public interface MultiItemEntity extends com.chad.library.adapter.base.entity.MultiItemEntity {
}
