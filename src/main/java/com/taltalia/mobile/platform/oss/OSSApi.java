/*
 * Retrofit interface with a single POST call that sends a prebuilt request body to the upload
 * endpoint and emits the parsed OSSUploadResponse.
 */
package com.taltalia.mobile.platform.oss;

import com.taltalia.mobile.platform.oss.model.OSSUploadResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface OSSApi {

    @POST("api/rest/oss/base/upload")
    Observable<OSSUploadResponse> getOSSToken(@Body RequestBody content);

}
