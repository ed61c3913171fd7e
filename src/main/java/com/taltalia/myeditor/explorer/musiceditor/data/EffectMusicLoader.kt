/*
 * Pages audio items per category from the template API. For each category string it keeps the next
 * page number, every item loaded so far and whether more pages remain. loadMusicData fetches one
 * page and advances that state, and the getters read it back. For a category never requested, the
 * getters answer with an empty list or true. clear drops all state, so paging restarts at page 1.
 */
package com.taltalia.myeditor.explorer.musiceditor.data

import com.taltalia.mobile.component.utils.locale.LocaleUtil
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryDataResp
import com.taltalia.myeditor.template.data.api.TemplateApiProxyV2
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import kotlinx.coroutines.rx2.await
class EffectMusicLoader {

    private val categoryDataMap = hashMapOf<String, MusicCategoryDataResp<TemplateAudioInfo>>()

    fun clear() {
        categoryDataMap.clear()
    }

    suspend fun loadMusicData(category: String, categoryId: Int, pageSize: Int): List<TemplateAudioInfo> {
        if (categoryDataMap[category] == null) {
            categoryDataMap[category] = MusicCategoryDataResp(category, 1, emptyList(), true)
        }

        val categoryModel = categoryDataMap[category]!!
        // Once a page has come back empty, further calls return nothing without making a request.
        if (!categoryModel.hasMore) {
            return emptyList()
        }
        val requestPageIndex = categoryModel.pageIndex
        val audioInfoList = TemplateApiProxyV2.requestAudioInfoByCategory(
            category,
            pageSize,
            requestPageIndex,
            categoryId,
            LocaleUtil.getLocaleString(),
            AppStateModel.getInstance().countryCode
        ).await()
        // A null response leaves the state untouched, so the next call asks for the same page
        // again.
        val musicNewDataList = if (audioInfoList?.audioInfoList != null) {

            val oldDataList: MutableList<TemplateAudioInfo> = ArrayList(categoryDataMap[category]!!.data)
            oldDataList.addAll(audioInfoList.audioInfoList)

            // Records whether the page just loaded was page 1; after that first call pageIndex
            // becomes 2, and hasMore is true only if the page held items.
            val isFirstRequest = categoryModel.pageIndex == 1
            categoryDataMap[category] = MusicCategoryDataResp(
                category, categoryModel.pageIndex + 1,
                oldDataList, isFirstRequest, audioInfoList.audioInfoList.isNotEmpty()
            )

            // Only the new page is returned. apply mutates these objects, which are also the ones
            // just appended to the cached list, so a duration of 30 becomes 30000 in both places.
            audioInfoList.audioInfoList.map {
                it.apply {
                    duration *= 1000
                }
            }

        } else {
            emptyList()
        }

        return musicNewDataList
    }

    fun getCategoryData(categoryId: String): List<TemplateAudioInfo> {
        categoryDataMap[categoryId] ?: return emptyList()
        return categoryDataMap[categoryId]!!.data
    }

    fun isCategoryFirstRequest(categoryId: String): Boolean {
        categoryDataMap[categoryId] ?: return true
        return categoryDataMap[categoryId]!!.isFirstRequest
    }

    fun hasCategoryMore(category: String): Boolean {
        categoryDataMap[category] ?: return true
        return categoryDataMap[category]!!.hasMore
    }

}
