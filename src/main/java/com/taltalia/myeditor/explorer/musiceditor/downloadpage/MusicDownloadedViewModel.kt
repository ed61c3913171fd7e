/*
 * Loads downloaded music records of a given type on the IO dispatcher, keeps those whose file path
 * is set and whose file exists, and publishes them through downloadedMusic. Deletion passes each
 * selected item's index and audio URL to MusicDownloadViewModelDelegate without reloading, so
 * observers see the change only after getDownloadedMusic runs again.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicDownloadedViewModel : ViewModel() {
    private val mutableMusic = MutableLiveData<List<DBTemplateAudioInfo>>()

    // LiveData，用于外部观察下载的音乐数据
    val downloadedMusic: LiveData<List<DBTemplateAudioInfo>> = mutableMusic

    // 加载已下载的音乐列表
    fun getDownloadedMusic(type: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // 调用MusicDownloadViewModelDelegate获取已下载的音乐
                val musicList = MusicDownloadViewModelDelegate.getDownloadedMusicList(type)
                // The emptiness check runs first so File is never built from a null path; paths
                // null, empty and one existing file leave a single entry.
                val filteredList =
                    musicList.filter { it.musicFilePath.isNullOrEmpty().not() }.filter {
                        File(it.musicFilePath).exists()
                    }
                // postValue is used because this runs off the main thread.
                mutableMusic.postValue(filteredList)
            }
        }
    }

    fun deleteMusic(musicItemList: List<MusicItemModel<TemplateAudioInfo>>, type: Int) {
        viewModelScope.launch {
            musicItemList.forEach {
                val musicInfo = it.itemData
                MusicDownloadViewModelDelegate.deleteMusicData(musicInfo.index, musicInfo.audioUrl, type)
            }
        }
    }

}
