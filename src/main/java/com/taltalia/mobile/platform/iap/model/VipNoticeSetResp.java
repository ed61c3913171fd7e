/*
 * Gson model of the notice-setting response. Its Data class has no fields, so any content under
 * data is ignored.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class VipNoticeSetResp extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {

    }
}
