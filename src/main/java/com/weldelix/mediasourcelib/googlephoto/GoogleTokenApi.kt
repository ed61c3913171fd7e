/*
 * Trades an OAuth authorization code or a refresh token for a GoogleToken by form-posting to the
 * token endpoint, with the client credentials and grant type filled in by default. createTokenApi
 * builds the Retrofit client that both calls run through.
 */
package com.weldelix.mediasourcelib.googlephoto

import com.weldelix.mediasourcelib.model.GoogleToken
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.HttpUrl

interface GoogleTokenApi {

    @FormUrlEncoded
    @POST("token")
    fun requestToken(@Field("code") code:String,
                     @Field("client_id") clientId:String = CLIENT_ID,
                     @Field("client_secret") clientSecret:String = CLIENT_SECRETE,
                     @Field("grant_type") grantType:String= "authorization_code"
                   ):Call<GoogleToken>

    @FormUrlEncoded
    @POST("token")
    fun requestTokenRefresh(@Field("refresh_token") code:String,
                     @Field("client_id") clientId:String = CLIENT_ID,
                     @Field("client_secret") clientSecret:String = CLIENT_SECRETE,
                     @Field("grant_type") grantType:String= "refresh_token"
    ):Call<GoogleToken>

    companion object{
        fun createTokenApi():GoogleTokenApi =  Retrofit.Builder()
            .baseUrl(HttpUrl.parse(TOKEN_URL)!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GoogleTokenApi::class.java)

        private const val TOKEN_URL = "https://oauth2.googleapis.com/"
        private const val  CLIENT_ID =  "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
        private const val  CLIENT_SECRETE =  "YOUR_GOOGLE_CLIENT_SECRET"

    }
}
