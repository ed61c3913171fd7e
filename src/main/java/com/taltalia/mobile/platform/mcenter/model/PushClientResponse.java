/*
 * Reply to a token report; Gson fills data from the JSON data key.
 */
package com.taltalia.mobile.platform.mcenter.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class PushClientResponse extends BaseResponse {

	@SerializedName("data")
	public boolean data;
}
