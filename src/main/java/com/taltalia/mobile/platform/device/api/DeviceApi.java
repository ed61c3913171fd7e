/*
 * Declares the Retrofit POST endpoints of the device service. Each takes a prebuilt okhttp
 * RequestBody and returns an RxJava Observable of the parsed reply. DeviceApiProxy builds the
 * bodies and repeats these same path strings.
 */
package com.taltalia.mobile.platform.device.api;

import com.taltalia.mobile.platform.device.api.model.DeviceResponse;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface DeviceApi {

    @POST("/api/rest/dc/v3/report")
    Observable<BaseResponse> report(@Body RequestBody params);

    @POST("/api/rest/dc/v3/r")
    Observable<DeviceResponse> deviceRegisterV3(@Body RequestBody params);

    @POST("/api/rest/dc/v2/deactivateDeivce")
    Observable<BaseResponse> deactivateDevice(@Body RequestBody params);

    @POST("/api/rest/dc/v3/deviceInfoUpdate")
    Observable<DeviceResponse> deviceInfoUpdate(@Body RequestBody params);

}
