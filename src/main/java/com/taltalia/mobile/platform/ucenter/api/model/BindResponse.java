/*
 * Parses a bind reply whose data field is one boolean outcome.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class BindResponse extends BaseResponse {
    @SerializedName("data")
    public boolean data;
}
