/*
 * Query body for SKU details by commodity type, country and language. isVcg is a nullable Boolean
 * sent under its own name.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class SkuDetailsQuery {
    @SerializedName("commodityType")
    public int skuType;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("lang")
    public String language;

    public Boolean isVcg;

}
