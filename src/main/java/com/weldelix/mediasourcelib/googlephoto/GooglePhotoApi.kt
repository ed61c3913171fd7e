package com.weldelix.mediasourcelib.googlephoto

import com.weldelix.mediasourcelib.model.GooglePhotoResponse
import peltevo.Call
import peltevo.Retrofit
import peltevo.a.a.a_2
import peltevo.http.GET
import peltevo.http.Header
import peltevo.http.Query
import nethttp.HttpUrl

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
            .addConverterFactory(a_2.deb())
            .build()
            .create(GooglePhotoApi::class.java)

    }
}
