/*
 * Parses a reply whose data is a list of user profiles, each in UserInfoResponse.Data form.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserBindInfoResponse extends BaseResponse {
    @SerializedName("data")
    public List<UserInfoResponse.Data> data;
}
