/*
 * Brand reply: a count plus a list of PrimaryCategory regions, each holding its own advertiseList
 * of BrandItem entries.
 */
package com.taltalia.mobile.platform.support.api.model.brand;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AppBrand extends BaseResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<PrimaryCategory> data;
}
