package com.taltalia.mobile.platform.mcenter;

import com.taltalia.mobile.platform.mcenter.model.PushClientResponse;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

public interface MCenterApi {

	/**
	 * Unlike the link paths, this path has no leading slash.
	 */
	@o(value = "api/rest/mc/push/reportToken/v2")
	q<PushClientResponse> reportToken(@a_2 ab requestBody);
}
