/*
 * Parses a reply whose data object carries only the bound user's userUniqueId.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class BindingResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("userUniqueId")
        public long userUniqueId;
    }
}
