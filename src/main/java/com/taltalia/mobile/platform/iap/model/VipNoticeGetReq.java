/*
 * Request body holding only the user token, for reading VIP notice settings.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class VipNoticeGetReq {
    @SerializedName("token")
    public String token;
}
