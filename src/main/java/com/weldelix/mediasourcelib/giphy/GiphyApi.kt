/*
 * Declares the Retrofit interface for Giphy's v1 REST API. create builds a client with Gson
 * conversion, and each method maps to one GET endpoint whose defaults fill in the API key, page
 * size, "g" rating and device language. Callers such as GiphyCenter pass an offset and read
 * pagination from the typed response.
 */
package com.weldelix.mediasourcelib.giphy

import android.content.res.Resources
import com.weldelix.mediasourcelib.model.GiphyResponseBean
import com.weldelix.mediasourcelib.model.GiphyTrendingResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.HttpUrl

interface GiphyApi {

    companion object {
        private const val APP_KEY = "YOUR_GIPHY_API_KEY"
        private const val BASE_URL = "https://api.giphy.com/v1/"
        fun create(): GiphyApi {
            // The base URL ends in a slash so Retrofit resolves relative paths like
            // "gifs/trending" under v1; the !! throws if parsing fails.
            val url = HttpUrl.parse(BASE_URL)!!
            return Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(GiphyApi::class.java)
        }

        /**
         * GiphyCenter also uses this value to judge whether a page was full.
         */
        const val PAGE_LIMIT_SIZE = 30
    }

    /**
     * This overload takes only the key and returns trending search terms, not media.
     */
    @GET("trending/searches")
    fun getTrending(
        @Query("api_key") apiKey: String = APP_KEY
    ): Call<GiphyTrendingResponse>

    @GET("{type}/trending")
    fun getTrending(
        @Path("type") type: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Int = PAGE_LIMIT_SIZE,
        @Query("rating") rating: String = "g",
        @Query("lang") lang: String = getLocaleStr(),
        @Query("api_key") apiKey: String = APP_KEY
    ): Call<GiphyResponseBean>

    @GET("{type}/search")
    fun getSearch(
        @Path("type") type: String,
        @Query("q") keyword: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Int = PAGE_LIMIT_SIZE,
        @Query("rating") rating: String = "g",
        @Query("lang") lang: String = getLocaleStr(),
        @Query("api_key") apiKey: String = APP_KEY
    ): Call<GiphyResponseBean>

    @GET("emoji")
    fun getEmoji(
        @Query("offset") offset: Long,
        @Query("limit") limit: Int = PAGE_LIMIT_SIZE,
        @Query("rating") rating: String = "g",
        @Query("lang") lang: String = getLocaleStr(),
        @Query("api_key") apiKey: String = APP_KEY
    ): Call<GiphyResponseBean>

}

/**
 * Turns the system locale's underscore form into hyphen form, so en_US becomes en-US; it runs on
 * each call that leaves lang at its default.
 */
private fun getLocaleStr(): String {
    return Resources.getSystem().configuration.locale.toString().replace("_", "-")
}
