package com.taltalia.myeditor.template.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One template category the server offers: its code (tcid), title, icon and order.
 */
public class TemplateCategoryInfo {
    @SerializedName("tcid")
    public String index;
    @SerializedName("title")
    public String name;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("orderno")
    public String order;
}
