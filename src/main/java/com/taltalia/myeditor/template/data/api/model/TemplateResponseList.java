/*
 * Wraps the template list that Gson fills from the JSON key templatelist; toString prints each
 * TemplateResponseInfo through its own toString.
 */
package com.taltalia.myeditor.template.data.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 模板列表
 *
 */

public class TemplateResponseList {

    @SerializedName("templatelist")
    public List<TemplateResponseInfo> templateInfoList;

    @Override
    public String toString() {
        return "TemplatePushTemplateList{" +
                "templateInfoList=" + templateInfoList +
                '}';
    }
}
