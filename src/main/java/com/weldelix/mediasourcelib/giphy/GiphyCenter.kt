/*
 * Pages through Giphy trending or search results for one media type, fixed at construction by the
 * MediaType int. Each fetch reads the offset from searchPageInfo, enqueues the request through
 * dealCall, and on success updates hasMore and advances the stored offset by one page. getMoreInfo
 * and getMoreSearchInfo share that state, so initSearch must be called before starting a new
 * keyword or switching between trending and search. Results reach the caller as (items,
 * isFirstPage, succeeded).
 */
package com.weldelix.mediasourcelib.giphy

import com.weldelix.mediasourcelib.model.GifModel
import com.weldelix.mediasourcelib.model.GiphyPageInfo
import com.weldelix.mediasourcelib.model.GiphyResponseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiphyCenter(val type: Int)  {
    var hasMore = true
    private val giphyApi: GiphyApi = GiphyApi.create()
    /**
     * Holds the last pagination object from the server; null means the next request starts at
     * offset 0.
     */
    private var searchPageInfo: GiphyPageInfo? = null

    private fun dealCall(
        call: Call<GiphyResponseBean>,
        offset: Long,
        onResult: ((ArrayList<GifModel>, Boolean, Boolean) -> Unit)?
    ) {
        call.enqueue(object : Callback<GiphyResponseBean> {
            override fun onFailure(call: Call<GiphyResponseBean>, t: Throwable) {
                // Network failures are handled the same way as the error cases below.
                onResult?.invoke(arrayListOf(), offset == 0.toLong(), false)
            }

            override fun onResponse(
                call: Call<GiphyResponseBean>,
                response: Response<GiphyResponseBean>?
            ) {
                // A non-2xx status or missing body delivers an empty list with succeeded = false,
                // and neither hasMore nor the offset changes.
                if (response == null || !response.isSuccessful()) {
                    onResult?.invoke(arrayListOf(), offset == 0.toLong(), false)
                    return
                }
                val body = response.body() ?: run {
                    onResult?.invoke(arrayListOf(), offset == 0.toLong(), false)
                    return
                }
                // A full page means more results may follow
                hasMore = body.data.size == GiphyApi.PAGE_LIMIT_SIZE
                // The callback runs before the offset advances, so a fetch started inside it
                // reuses the current offset.
                onResult?.invoke(body.data, offset == 0.toLong(), true);
                // Without pagination the old page info stays, so the next request repeats the same
                // offset.
                searchPageInfo = body.pagination ?: return;
                // For example, a pagination offset of 0 becomes 30, so the next request sends
                // offset 30.
                searchPageInfo!!.offset += GiphyApi.PAGE_LIMIT_SIZE;
            }
        })
    }

    fun getMoreInfo(onResult: ((ArrayList<GifModel>, Boolean, Boolean) -> Unit)?) {
        val offset = searchPageInfo?.offset ?: 0
        val call:Call<GiphyResponseBean> = when(type) {
            MediaType.GIF -> {
                giphyApi.getTrending("gifs", offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            MediaType.STICKER -> {
                giphyApi.getTrending("stickers", offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            MediaType.TEXT -> {
                giphyApi.getTrending("text", offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            MediaType.EMOJI -> {
                giphyApi.getEmoji(offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            else -> {
                giphyApi.getTrending("gifs", offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
        }
        dealCall(call, offset, onResult)
    }

    fun getMoreSearchInfo(
        keyword: String,
        onResult: ((ArrayList<GifModel>, Boolean, Boolean) -> Unit)?
    ) {
        val offset = searchPageInfo?.offset ?: 0
        val call:Call<GiphyResponseBean> = when(type) {
            MediaType.GIF -> {
                giphyApi.getSearch("gifs", keyword, offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            MediaType.STICKER -> {
                giphyApi.getSearch("stickers", keyword, offset, GiphyApi.PAGE_LIMIT_SIZE)
            }
            MediaType.TEXT -> {
                giphyApi.getSearch("text", keyword, offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            MediaType.EMOJI -> {
                // EMOJI has no search call here, so the keyword is dropped and the emoji list is
                // paged instead.
                giphyApi.getEmoji(offset, GiphyApi.PAGE_LIMIT_SIZE);
            }
            else -> {
                giphyApi.getSearch("gifs", keyword, offset, GiphyApi.PAGE_LIMIT_SIZE)
            }
        }
        dealCall(call,offset,onResult)
    }

    fun initSearch() {
        searchPageInfo = null
        hasMore = true;
    }

    companion object {
        val TAG = GiphyCenter::class.java.name;
        private const val FILTER_LIMIT_LENGTH = 480
    }

    /**
     * Source-retained marker whose int constants choose the endpoint path in the when blocks.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MediaType {
        companion object {
            const val GIF = 0
            const val EMOJI = 1
            const val STICKER = 2
            const val TEXT = 3
        }
    }
}
