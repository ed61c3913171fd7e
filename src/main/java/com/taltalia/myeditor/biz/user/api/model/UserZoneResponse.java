/*
 * Holds a zone string that Gson reads from the JSON key "a".
 */
package com.taltalia.myeditor.biz.user.api.model;

import com.google.gson.annotations.SerializedName;

public class UserZoneResponse {
    @SerializedName("a")
    public String zone;
}
