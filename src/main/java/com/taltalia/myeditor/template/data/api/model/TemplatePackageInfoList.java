/*
 * Wraps the pushed template package list that Gson reads from the JSON key templategrouplist, with
 * a toString that prints the whole list.
 */
package com.taltalia.myeditor.template.data.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 推送的模版包数据列表
 *
 */

public class TemplatePackageInfoList {

    @SerializedName("templategrouplist")
    public List<TemplateResponsePackageInfo> templatePackageList;

    @Override
    public String toString() {
        return "TemplatePackageInfoList{" +
                "templatePackageList=" + templatePackageList +
                '}';
    }
}
