package com.taltalia.mobile.platform.oss;

import com.taltalia.mobile.platform.oss.model.OSSUploadResponse;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

public interface OSSApi {

    /**
     * OSSApiProxy passes this same path to ApiClientFactory and RequestBodyBuilder.
     */
    @o("api/rest/oss/base/upload")
    q<OSSUploadResponse> getOSSToken(@a_2 ab content);

}
