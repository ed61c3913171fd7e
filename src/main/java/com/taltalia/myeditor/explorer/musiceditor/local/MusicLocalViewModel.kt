/*
 * Gives a screen two main-thread observables: the device's local audio list, loaded on the IO
 * dispatcher, and the outcome of deleting selected audio files. Each load first cancels the job of
 * any earlier load; entries with zero or negative duration are dropped, and a null or empty result
 * posts an empty list. Deletion removes each item's audioUrl file directly and does not reload
 * localMusic, so callers must call getLocalMusic again to refresh it.
 */
package com.taltalia.myeditor.explorer.musiceditor.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import com.taltalia.myeditor.explorer.musiceditor.data.LocalMusicLoader
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicLocalViewModel : ViewModel() {
    private val mutableLocalMusic = MutableLiveData<List<DBTemplateAudioInfo>>()

    private val mutableDeleteResult = MutableLiveData<DeleteResult>()

    /**
     * Holds the current load so that a new getLocalMusic call can cancel it first.
     */
    private var loadJob: Job? = null

    enum class DeleteResult {
        DELETE_SUCCESS,
        DELETE_FAIL,
        ;
    }

    val localMusic: LiveData<List<DBTemplateAudioInfo>> = mutableLocalMusic

    fun getDeleteResult() = mutableDeleteResult

    /**
     * This runs synchronously on the caller's thread, which must be the main thread because value
     * is set directly. It reports DELETE_FAIL if delete() returns false for any file or an
     * exception is thrown.
     */
    fun deleteMusic(musicList: List<MusicItemModel<TemplateAudioInfo>>) {
        try {
            var allDeleted = true
            musicList.forEach { music ->
                val audioFile = File(music.itemData.audioUrl)
                if (audioFile.exists()) {
                    if (!audioFile.delete()) {
                        allDeleted = false
                    }
                }
            }
            // A file that is already missing counts as success; e.g. three items where one is
            // absent and two delete give DELETE_SUCCESS, while one failed delete gives
            // DELETE_FAIL.
            mutableDeleteResult.value =
                if (allDeleted) DeleteResult.DELETE_SUCCESS else DeleteResult.DELETE_FAIL
        } catch (e: Exception) {
            mutableDeleteResult.value = DeleteResult.DELETE_FAIL
        }
    }

    // 获取本地音乐列表
    fun getLocalMusic(context: Context) {
        // 取消之前正在进行的任务
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // 从本地加载音乐列表
                    val musicList = LocalMusicLoader.getInstance().loadLocalAudio(context)
                    if (musicList.isNullOrEmpty().not()) {
                        val filteredList =
                            musicList.filter { it.duration > 0 } // 过滤掉时长为0或小于0的音频
                        mutableLocalMusic.postValue(filteredList)
                    } else {
                        // 没有数据时设置为空列表
                        mutableLocalMusic.postValue(emptyList<DBTemplateAudioInfo>())
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only printed and nothing is posted, so observers keep the
                // previous list.
                e.printStackTrace()
            }
        }
    }
}
