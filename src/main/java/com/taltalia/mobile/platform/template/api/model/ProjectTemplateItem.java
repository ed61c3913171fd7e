/*
 * Generic reply wrapper: the data key is read into T, whose concrete type comes from the caller's
 * declared type.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ProjectTemplateItem<T> extends BaseResponse {

    @SerializedName("data")
    public T data;

}
