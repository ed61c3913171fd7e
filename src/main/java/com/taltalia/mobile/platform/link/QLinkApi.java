/*
 * Retrofit endpoints that shorten and expand URLs; each POSTs a caller-built body and emits a
 * ShortLinkResponse. The leading slash resolves each path from the host root.
 */
package com.taltalia.mobile.platform.link;

import com.taltalia.mobile.platform.link.model.ShortLinkResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface QLinkApi {
	@POST(value = "/api/rest/drc/shortUrl")
	Observable<ShortLinkResponse> long2ShortV2(@Body RequestBody shortLinkRequest);

	@POST(value = "/api/rest/drc/longUrl")
	Observable<ShortLinkResponse> short2LongV2(@Body RequestBody shortLinkRequest);
}
