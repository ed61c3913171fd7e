package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of one template's info: the same item as an entry of a group's template list.
 */
public class SpecificTemplateInfoV2Response extends BaseResponse {
    @SerializedName("data")
    public SpecificTemplateGroupResponse.Data data;
}
