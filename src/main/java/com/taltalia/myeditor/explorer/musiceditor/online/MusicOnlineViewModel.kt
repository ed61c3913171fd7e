/*
 * Supplies a category's online music list to observers of mutableMusicData. It reuses the loader's
 * cached list for the category when that list is non-empty, and otherwise fetches a 20-item page.
 * Both paths pass the list through checkDataDownloadState with 0 on the IO dispatcher and post a
 * MusicDataResp with code 0. A failed fetch instead sets code 1 with an empty list. The loader is
 * owned by this view model and is cleared in onCleared.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.taltalia.myeditor.explorer.musiceditor.data.OnlineMusicLoader
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicDownloadViewModelDelegate
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
class MusicOnlineViewModel : MusicBaseDelegateViewModel() {

    private val musicRepository: OnlineMusicLoader = OnlineMusicLoader()

    /**
     * Runs the download lookup off the main thread; its return value is neither kept nor posted
     * here.
     */
    fun loadDownloadedMusic(type: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                MusicDownloadViewModelDelegate.getDownloadedMusic(type)
            }
        }
    }


    //优先使用缓存的音乐数据，没有缓存时重新加载
    fun loadMusicWithCache(categoryId: String, type: Int) {
        // An empty list means nothing is cached for this category, so the branch below falls back
        // to fetching a page.
        val cacheMusicData: List<TemplateAudioInfo> = getCachedMusic(categoryId)
        if (cacheMusicData.isEmpty()) {
            //没有缓存时重新加载数据
            loadMusicPage(categoryId, type)
        } else {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {

                    //检查音乐的下载状态
                    val channelPackMusicData: List<MusicItemModel<TemplateAudioInfo>> =
                        checkDataDownloadState(cacheMusicData, 0)

                    // postValue is needed because this runs on an IO thread, where
                    // LiveData.setValue is not allowed.
                    mutableMusicData.postValue(MusicDataResp(0, channelPackMusicData))
                }

            }
        }
    }

    fun loadMusicPage(categoryId: String, type: Int) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The page size is fixed at 20. Any exception thrown here propagates out of
                    // withContext to the catch below.
                    val musicData: List<TemplateAudioInfo> = fetchMusic(categoryId, type, 20)
                    //检查音乐的下载状态
                    val channelPackMusicData: List<MusicItemModel<TemplateAudioInfo>> =
                        checkDataDownloadState(musicData, 0)

                    mutableMusicData.postValue(MusicDataResp(0, channelPackMusicData))

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The catch runs back on the main dispatcher of viewModelScope, so setValue is
                // allowed. Code 1 with an empty list lets observers tell a failure apart from an
                // empty success.
                mutableMusicData.setValue(
                    MusicDataResp(
                        1,
                        emptyList<MusicItemModel<TemplateAudioInfo>>()
                    )
                )
            }
        }
    }


    suspend fun fetchMusic(
        categoryId: String,
        type: Int,
        pageSize: Int
    ): List<TemplateAudioInfo> {
        return musicRepository.loadMusicData(categoryId, type, pageSize)
    }

    /**
     * 清除之前的数据
     */
    fun clear() = musicRepository.clear()

    /**
     * Releases the loader's held category data once this view model is no longer used.
     */
    override fun onCleared() {
        //清理之前的状态
        clear()
    }


    /**
     * 获取该分类的缓存歌曲数据
     */
    fun getCachedMusic(categoryId: String): List<TemplateAudioInfo> {
        return musicRepository.getCategoryData(categoryId)
    }

    fun hasCachedMusic(categoryId: String): Boolean {
        return musicRepository.isFirstRequest2(categoryId);
    }

}
