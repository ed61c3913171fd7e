/*
 * Describes one video label: an id, a name, a sort order and a selection flag. The flag is held in
 * an ObservableField so that data-binding views follow changes. Setters throw on null, and
 * getTagTitle gives the name as the label's title.
 */
package com.taltalia.myeditor.app.school.api.model;

import androidx.databinding.ObservableField;

import kotlin.jvm.internal.Intrinsics;

public final class VideoLabelInfo {
    /**
     * id
     */
    private Number id = 0;
    /**
     * 名称
     */
    private String name = "";
    /**
     * 排序
     */
    private Number orderNo = id;
    /**
     * 是否选中
     */
    private ObservableField<Boolean> isSelectedField = new ObservableField<>(false);

    public final Number getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns 0 until setOrderNo runs, because orderNo copied id's initial 0 at construction and
     * setId does not update it.
     */
    public final Number getOrderNo() {
        return orderNo;
    }

    public String getTagTitle() {
        return this.name;
    }

    public final ObservableField<Boolean> isSelectedField() {
        return this.isSelectedField;
    }

    public final void setId(Number id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setOrderNo(Number orderNo) {
        Intrinsics.checkNotNullParameter(orderNo, "<set-?>");
        this.orderNo = orderNo;
    }

    /**
     * Replaces the whole field, which starts as false, so observers bound to the old field get no
     * later changes.
     */
    public final void setSelectedField(ObservableField<Boolean> isSelectedField) {
        Intrinsics.checkNotNullParameter(isSelectedField, "<set-?>");
        this.isSelectedField = isSelectedField;
    }
}
