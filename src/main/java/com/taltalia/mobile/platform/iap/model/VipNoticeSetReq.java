/*
 * Request body that sets the notice type and notice account for the user identified by token.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class VipNoticeSetReq {
    @SerializedName("token")
    public String token;

    @SerializedName("noticeType")
    public int noticeType;

    @SerializedName("noticeAccount")
    public String noticeAccount;

}
