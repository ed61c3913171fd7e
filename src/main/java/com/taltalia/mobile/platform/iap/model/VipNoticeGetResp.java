/*
 * Gson model of the VIP notice setting, holding the user and product ids, the notice type, the
 * notice account and a state code.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class VipNoticeGetResp extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("userId")
        public String userId;

        @SerializedName("productId")
        public String productId;

        @SerializedName("noticeType")
        public int noticeType;

        @SerializedName("noticeAccount")
        public String noticeAccount;

        @SerializedName("state")
        public int state;

    }

}
