/*
 * Fetches music lists for the music editor as suspend functions. Online results come from a
 * category request bridged from Rx by awaiting its first emission, local results come from the
 * local searcher, and each local entry is mapped into the same TemplateAudioInfo type, so callers
 * can treat both sources alike.
 */
package com.taltalia.myeditor.explorer.musiceditor.search

import com.taltalia.mobile.component.utils.locale.LocaleUtil
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.explorer.musiceditor.data.MusicSearcher
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper
import com.taltalia.myeditor.template.data.api.TemplateAudioMapper
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import kotlinx.coroutines.rx2.awaitFirst
class MusicSearchLoader {

    private val searchDataCenter = MusicSearcher()

    suspend fun searchOnlineMusic(
        keyword: String,
        sortType: Int,
        mediaType: Int,
        offset: Int
    ): List<TemplateAudioInfo> {
        val result = TemplateAudioMapper.requestAudioInfoByCategory(
            keyword,
            sortType,
            LocaleUtil.getLocaleString(),
            AppStateModel.getInstance().countryCode,
            mediaType,
            offset
        ).awaitFirst()
        // A response without a list yields an empty list rather than null, so callers never
        // receive null.
        if (result.audioInfoList != null) {
            return result.audioInfoList
        }
        return emptyList()
    }

    suspend fun searchLocalMusic(keyword: String, categoryId: Int): List<TemplateAudioInfo> {
        // A null result or null entries from the local search are dropped before mapping.
        return searchDataCenter.search(keyword)
            .awaitFirst()
            .orEmpty()
            .filterNotNull()
            .map { MusicAudioHelper.toTemplateAudioInfo(it) }
    }
}
