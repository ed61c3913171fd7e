/*
 * Base ViewModel for online music lists. It holds one LiveData of MusicDataResp: subclasses write
 * to it through mutableMusicData, and the UI reads it through musicData. Subclasses fetch
 * TemplateAudioInfo lists, turn them into MusicItemModel entries with checkDataDownloadState, and
 * publish them with a state code. loadMusicItem passes a single item to MusicItemDownloader.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltalia.myeditor.explorer.musiceditor.data.MusicItemDownloader
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicDownloadViewModelDelegate
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.support.MusicDownloader
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo

abstract class MusicBaseDelegateViewModel : ViewModel() {
    private val repository = MusicItemDownloader()
    open suspend fun loadMusicItem(
        parentCategory: TemplateAudioCategory,
        info: TemplateAudioInfo,
        type: Int,
        position: Int,
        path: String
    ): MusicItemModel<TemplateAudioInfo> {
        return repository.downloadMusicItem(parentCategory, info, type, position, path)
    }

    data class MusicDataResp(
        val state: Int,
        val data: List<MusicItemModel<TemplateAudioInfo>>
    )

    /**
     * Kept as a var so resetMusicData can swap it. Both getters read it on each access, so after a
     * reset they return the new instance, while anything already observing keeps the old one.
     */
    private var musicDataLiveData = MutableLiveData<MusicDataResp>()
    protected val mutableMusicData: MutableLiveData<MusicDataResp>
        get() = musicDataLiveData

    val musicData: LiveData<MusicDataResp>
        get() = musicDataLiveData

    suspend fun checkDataDownloadState(
        itemList: List<TemplateAudioInfo>,
        type: Int
    ): List<MusicItemModel<TemplateAudioInfo>> =
        itemList.map {
            // The output keeps the input's order and size: a downloaded item becomes a model whose
            // first argument is 3, and any other item becomes one whose first argument is 0.
            if (MusicDownloadViewModelDelegate.isDownloaded(it, type)) {
                // 已下载
                MusicItemModel(3, it, 0, 0, 0, false, 2)
            } else {
                // 未下载
                MusicItemModel(0, it)
            }
        }

    fun releaseSupportCache() {
        MusicDownloader.cancelAll()
    }

    companion object

    fun resetMusicData() {
        musicDataLiveData = MutableLiveData()
    }
}
