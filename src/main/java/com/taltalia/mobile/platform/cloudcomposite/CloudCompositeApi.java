/*
 * Retrofit declarations for a file-composition service. Each endpoint POSTs a caller-built
 * RequestBody to a relative path, resolved against the Retrofit base URL, and emits the parsed
 * reply through an RxJava Observable.
 */
package com.taltalia.mobile.platform.cloudcomposite;

import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface CloudCompositeApi {

    @POST("api/rest/cfc/file/queryList")
    Observable<CloudCompositeQueryListResponse> queryList(@Body RequestBody requestBody);

    /**
     * Unlike the other endpoints, the reply is parsed straight into a single list-item type rather
     * than a BaseResponse subclass, so no envelope fields are mapped for this call.
     */
    @POST("api/rest/cfc/file/queryDetail")
    Observable<CloudCompositeQueryListResponse.Data> queryDetail(@Body RequestBody requestBody);

    @POST("api/rest/cfc/file/delete")
    Observable<BaseResponse> delete(@Body RequestBody requestBody);

    @POST("api/rest/cfc/file/updateTitle")
    Observable<BaseResponse> updateTitle(@Body RequestBody requestBody);

    @POST("api/rest/cfc/file/make")
    Observable<CloudCompositeMakeResponse> make(@Body RequestBody requestBody);

    @POST("api/rest/cfc/file/queryResult")
    Observable<CloudCompositeQueryResponse> queryResult(@Body RequestBody requestBody);
}
