package com.taltalia.mobile.platform.cloudcomposite;

import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

/**
 * Every call is a POST with a body the caller builds, including its media type.
 */
public interface CloudCompositeApi {

    @o("api/rest/cfc/file/queryList")
    q<CloudCompositeQueryListResponse> queryList(@a_2 ab requestBody);

    /**
     * queryDetail returns the Data item itself, not a BaseResponse wrapper.
     */
    @o("api/rest/cfc/file/queryDetail")
    q<CloudCompositeQueryListResponse.Data> queryDetail(@a_2 ab requestBody);

    @o("api/rest/cfc/file/delete")
    q<BaseResponse> delete(@a_2 ab requestBody);

    @o("api/rest/cfc/file/updateTitle")
    q<BaseResponse> updateTitle(@a_2 ab requestBody);

    @o("api/rest/cfc/file/make")
    q<CloudCompositeMakeResponse> make(@a_2 ab requestBody);

    @o("api/rest/cfc/file/queryResult")
    q<CloudCompositeQueryResponse> queryResult(@a_2 ab requestBody);
}
