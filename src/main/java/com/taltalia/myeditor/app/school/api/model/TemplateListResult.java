/*
 * Holds a template-list response: a link to all templates, a record count and the templates. The
 * fields start as an empty string, zero and an empty list. The setters for the link and the list
 * throw on null.
 */
package com.taltalia.myeditor.app.school.api.model;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 模版列表接口返回的实体类
 */
public final class TemplateListResult {

    /**
     * 所有模版的链接
     */
    private String allTemUrl = "";
    /**
     * 记录的条数
     */
    private int count;
    /**
     * 模版列表
     */
    private List<TemplateInfo> list = CollectionsKt.emptyList();

    public final String getAllTemUrl() {
        return allTemUrl;
    }

    public final int getCount() {
        return count;
    }

    public final List<TemplateInfo> getList() {
        return list;
    }

    public final void setAllTemUrl(String allTemUrl) {
        Intrinsics.checkNotNullParameter(allTemUrl, "<set-?>");
        this.allTemUrl = allTemUrl;
    }

    /**
     * Stored apart from the list, so it need not equal the list's size.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setList(List<TemplateInfo> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.list = list;
    }
}
