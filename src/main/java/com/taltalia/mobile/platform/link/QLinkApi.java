package com.taltalia.mobile.platform.link;

import com.taltalia.mobile.platform.link.model.ShortLinkResponse;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

/**
 * Both calls post a prebuilt request body and return one ShortLinkResponse each.
 */
public interface QLinkApi {
	@o(value = "/api/rest/drc/shortUrl")
	q<ShortLinkResponse> long2ShortV2(@a_2 ab shortLinkRequest);

	@o(value = "/api/rest/drc/longUrl")
	q<ShortLinkResponse> short2LongV2(@a_2 ab shortLinkRequest);
}
