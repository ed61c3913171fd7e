package com.taltalia.mobile.platform.api;

import peltevo.annotations.a_2;
import peltevo.annotations.f;
import peltevo.annotations.o;
import peltevo.annotations.u;
import peltevo.annotations.x;

import io.rxcore.q;

import java.util.Map;

import nethttp.ab;

public interface MediProxyApi {

    /**
     * Neither method fixes a path; each call supplies its own url.
     */
    @f
    q<String> get(@x String url, final @u Map<String, Object> params);

    @o
    q<String> post(@x String url, final @a_2 ab requestBody);
}
