/*
 * Builds a Retrofit client for the Google Photos Library mediaItems listing, where each call
 * returns one page as a GooglePhotoResponse. Callers pass its nextPageToken back as pageToken to
 * walk through the pages.
 */
package com.weldelix.mediasourcelib.googlephoto

import com.weldelix.mediasourcelib.model.GooglePhotoResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import okhttp3.HttpUrl

interface GooglePhotoApi {

    @GET("mediaItems")
    fun getPhotos(@Header("Authorization") header:String,
                  @Query("pageToken") pageToken:String = "",
                  @Query("pageSize") pageSize:String = PAGE_SIZE.toString()
    ):Call<GooglePhotoResponse>

    companion object{
        private const val PAGE_SIZE = 20
        private const val BASE_URL = "https://photoslibrary.googleapis.com/v1/"

        fun create(): GooglePhotoApi = Retrofit.Builder()
            .baseUrl(HttpUrl.parse(BASE_URL)!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GooglePhotoApi::class.java)

    }
}
