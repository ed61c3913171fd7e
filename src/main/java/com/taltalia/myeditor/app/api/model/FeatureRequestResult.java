package com.taltalia.myeditor.app.api.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the feature configuration request (sq): the feature switches as JSON.
 */
public class FeatureRequestResult {
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public JsonObject data;
}
