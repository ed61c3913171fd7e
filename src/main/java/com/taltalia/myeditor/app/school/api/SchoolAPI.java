/*
 * Declares the Retrofit endpoint that posts a signed request body and yields a common response
 * wrapping a string.
 */
package com.taltalia.myeditor.app.school.api;

import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;

import retrofit2.http.POST;

import io.reactivex.Single;

import okhttp3.RequestBody;

public interface SchoolAPI {
    @POST("api/rest/sc/medi/learnTutorialVideo")
    Single<CommonResponseResult<String>> learnTutorialVideo(@retrofit2.http.Body RequestBody params);
}
