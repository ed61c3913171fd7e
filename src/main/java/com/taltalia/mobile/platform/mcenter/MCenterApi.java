/*
 * Retrofit endpoint for reporting a push token; the path has no leading slash, so it resolves
 * against the base URL's path.
 */
package com.taltalia.mobile.platform.mcenter;

import com.taltalia.mobile.platform.mcenter.model.PushClientResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface MCenterApi {

	@POST(value = "api/rest/mc/push/reportToken/v2")
	Observable<PushClientResponse> reportToken(@Body RequestBody requestBody);
}
