/*
 * Gson model wrapping a list of VipGoodsConfig entries under the data key.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VipGoodsConfigResp extends BaseResponse {

    @SerializedName("data")
    public List<VipGoodsConfig> data;

}
