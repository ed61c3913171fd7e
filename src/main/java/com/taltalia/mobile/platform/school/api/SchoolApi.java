/*
 * Retrofit routes for the three tutorial-video POST calls; each sends a prebuilt body and returns
 * the answer envelope as a Single. The paths come from SchoolApiService constants, so the route
 * and the body's path stay the same string.
 */
package com.taltalia.mobile.platform.school.api;

import com.taltalia.mobile.platform.school.api.model.CommonResponseResult;
import com.taltalia.mobile.platform.school.api.model.TutorialVideoLabelResult;
import com.taltalia.mobile.platform.school.api.model.VideoListResult;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school (tutorial course) calls of the "sc" medium service.
 */
public interface SchoolApi {

    @POST(SchoolApiService.PATH_LABELS)
    Single<CommonResponseResult<TutorialVideoLabelResult>> getVideoLabels(@Body RequestBody body);

    @POST(SchoolApiService.PATH_VIDEOS)
    Single<CommonResponseResult<VideoListResult>> getVideoList(@Body RequestBody body);

    @POST(SchoolApiService.PATH_DETAIL)
    Single<CommonResponseResult<String>> getVideoDetail(@Body RequestBody body);
}
