/*
 * Fetches one page of audio categories for the current locale and country code and appends each
 * non-null result to an in-memory list that grows with every successful call; list is a read-only
 * view of that same list. A null response returns an empty list and leaves the stored list
 * unchanged.
 */
package com.taltalia.myeditor.explorer.musiceditor.data

import com.taltalia.mobile.component.utils.locale.LocaleUtil
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.template.data.api.TemplateApiProxyV2
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import kotlinx.coroutines.rx2.await
class MusicCategoryLoader {

    private val categories = arrayListOf<TemplateAudioCategory>()
    private val list: List<TemplateAudioCategory> = categories

    suspend fun loadMusicCategory(pageSize: Int): List<TemplateAudioCategory> {
        val categoryList = TemplateApiProxyV2.requestAudioCategoryList(
            pageSize,
            LocaleUtil.getLocaleString(), AppStateModel.getInstance().countryCode
        ).await()
        return if (categoryList?.audioCategoryList != null) {
            categories.addAll(categoryList.audioCategoryList)
            categoryList.audioCategoryList
        } else {
            emptyList()
        }
    }
}
