/*
 * Pages online audio lists by category through TemplateApiProxyV2. It keeps a cache keyed by
 * category id that holds the next page index, the items gathered so far and whether more pages
 * remain. loadMusicData reads and advances that state, while getCategoryData and isFirstRequest2
 * only read it. clear resets every category, so paging starts again at page 1.
 */
package com.taltalia.myeditor.explorer.musiceditor.data

import com.taltalia.mobile.component.utils.locale.LocaleUtil
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryDataResp
import com.taltalia.myeditor.template.data.api.TemplateAudioMapper
import com.taltalia.myeditor.template.data.api.TemplateApiProxyV2
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import kotlinx.coroutines.rx2.await

class OnlineMusicLoader {

    private val categoryCache = hashMapOf<String,MusicCategoryDataResp<TemplateAudioInfo>>()

    fun clear(){
        categoryCache.clear()
    }

    /**
     * For example, the first call requests page 1 and stores pageIndex 2 with isFirstRequest true;
     * the second call requests page 2 and stores isFirstRequest false. An empty page sets hasMore
     * to false, so later calls return empty without a request. A null response leaves the cache
     * unchanged, so the same page is requested on the next call.
     */
    suspend fun loadMusicData(categoryId: String, sortType: Int, pageSize: Int):List<TemplateAudioInfo> {
        if(!categoryCache.containsKey(categoryId)){
            categoryCache[categoryId] = MusicCategoryDataResp<TemplateAudioInfo>(categoryId, 1, emptyList() ,true)
        }

        if(!categoryCache[categoryId]!!.hasMore){
            return emptyList()
        }

        val curPage = categoryCache[categoryId]!!.pageIndex
        val resp = TemplateApiProxyV2.requestAudioInfoByCategory(
            categoryId,
            pageSize,
            curPage,
            sortType,
            LocaleUtil.getLocaleString(),
            AppStateModel.getInstance().countryCode
        ).await()

        var ret = resp?.audioInfoList

        if (ret != null) {
            val categoryResp = categoryCache[categoryId]!!
            var info = ArrayList(categoryResp.data)
            info.addAll(ret)
            categoryCache[categoryId] = MusicCategoryDataResp(categoryId, curPage+1, info, curPage == 1, ret.isNotEmpty())
        }else{
            ret = emptyList()
        }

        // The duration of each returned entry is multiplied by 1000 in place. The cached list
        // holds the same objects, so its entries carry the scaled value too.
        return ret.map { entry ->
            entry.duration *= 1000
            entry
        }
    }

    fun getCategoryData(categoryId: String): List<TemplateAudioInfo> {
        if(!categoryCache.containsKey(categoryId)){
            return emptyList()
        }
        return categoryCache[categoryId]!!.data
    }

    /**
     * A category that has never been loaded counts as a first request.
     */
    fun isFirstRequest2(categoryId: String):Boolean {
        if(!categoryCache.containsKey(categoryId)){
            return true
        }
        return categoryCache[categoryId]!!.isFirstRequest
    }
}
