/*
 * Keeps downloaded audio records for the music and effect download pages in a per-type cache
 * backed by TemplateAudioRepository, and reports changes through LiveData. Type 0 sends results to
 * the music LiveData objects, and any other type sends them to the effect ones. Lookups fill the
 * cache from the repository when a type's list is empty, adds append to it, and deletions clear it
 * so the next lookup reloads. getDownloadedMusic rebuilds a type's cache from the records whose
 * files still exist and deletes the records whose files are gone. Every LiveData update uses
 * postValue, so it can be sent from any thread.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage

import androidx.lifecycle.MutableLiveData
import android.util.SparseArray
import com.taltalia.myeditor.explorer.musiceditor.data.TemplateAudioRepository
import com.taltalia.myeditor.explorer.musiceditor.model.MusicDownloadedResult
import com.taltalia.myeditor.explorer.musiceditor.model.MusicEffectDownloadResult
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo
import java.io.File

object MusicDownloadViewModelDelegate {
    //音乐下载页面 LiveData
    val musicDownloadedLiveData = MutableLiveData<MusicDownloadedResult>()

    //音效下载页面 LiveData
    var effectDownloadedLiveData = MutableLiveData<MusicEffectDownloadResult>()

    //音乐删除下载页面 LiveData
    val deletedLiveData = MutableLiveData<EmptyMarker>()

    //音效删除下载页面 LiveData
    var effectDeletedLiveData = MutableLiveData<DownloadPageConstants>()

    //下载音乐的缓存
    private val downloadedMusicCache = SparseArray<ArrayList<DBTemplateAudioInfo>>()

    suspend fun addDownloadedMusic(type: Int, dbTemplateAudioInfo: DBTemplateAudioInfo) {
        // Loading before appending stops an empty cache from hiding records that are already
        // stored. The record is saved to the repository only after the result is posted.
        if (downloadedMusicCache[type].isNullOrEmpty()) {
            cacheDownloadedList(type, TemplateAudioRepository.loadAudioList(type)?.toList() ?: emptyList())
        }
        val list = downloadedMusicCache[type] ?: ArrayList<DBTemplateAudioInfo>().also {
            downloadedMusicCache.put(type, it)
        }
        list.add(dbTemplateAudioInfo)
        // 0 为音乐，其他为音效
        if (type == 0) {
            musicDownloadedLiveData.postValue(MusicDownloadedResult(true, list))
        } else {
            effectDownloadedLiveData.postValue(MusicEffectDownloadResult(true))
        }
        TemplateAudioRepository.saveAudio(dbTemplateAudioInfo)
    }

    /**
     * Answers from the cache when that type has entries, and otherwise loads, caches and checks
     * the stored list. An empty repository result returns false without touching the cache.
     */
    suspend fun isDownloaded(info: TemplateAudioInfo, type: Int): Boolean {
        downloadedMusicCache[type]?.takeIf { it.isNotEmpty() }?.let { list ->
            return resolveAudioFile(info, list)
        }
        val audioList = TemplateAudioRepository.loadAudioList(type)
        if (audioList.isNullOrEmpty()) {
            return false
        }
        val resultList = audioList.toList()
        cacheDownloadedList(type, resultList)
        return resolveAudioFile(info, resultList)
    }

    private fun resolveAudioFile(
        info: TemplateAudioInfo,
        list: List<DBTemplateAudioInfo>
    ): Boolean {
        // Records are matched by index, and the first equal index wins.
        val audio = list.firstOrNull {
            it.index == info.index
        }

        val path = audio?.musicFilePath

        if (audio != null && !path.isNullOrEmpty()) {
            // audioUrl is overwritten with the local path even when the file turns out to be
            // missing, so callers see the path on a false result as well.
            info.audioUrl = path
            return File(path).exists()
        }

        return false
    }

    suspend fun deleteMusicData(index: String, musicFilePath: String?, type: Int) {
        TemplateAudioRepository.removeAudio(index)
        if (!musicFilePath.isNullOrEmpty()) {
            val file = File(musicFilePath)
            if (file.exists()) {
                file.delete()
            }
        }
        // The whole list for the type is cleared rather than one entry being removed, so the next
        // isDownloaded or addDownloadedMusic call reloads from the repository.
        downloadedMusicCache[type]?.clear()
        if (type == 0) {
            deletedLiveData.postValue(EmptyMarker())
        } else {
            effectDeletedLiveData.postValue(DownloadPageConstants())
        }
    }

    suspend fun getDownloadedMusic(type: Int) {
        val originalList = TemplateAudioRepository.loadAudioList(type)
        if (originalList.isNullOrEmpty()) {
            if (type == 0) {
                musicDownloadedLiveData.postValue(MusicDownloadedResult(false, emptyList()))
            } else {
                effectDownloadedLiveData.postValue(MusicEffectDownloadResult(false))
            }
            return
        }

        val resultList = mutableListOf<DBTemplateAudioInfo>()

        // A record whose path is set but whose file is gone is deleted through deleteMusicData,
        // which clears the cache and posts one deleted event per record. A record with an empty
        // path stays stored but is left out of the result.
        for (item in originalList.toList()) {
            var isValidDownload = false

            val path = item.musicFilePath
            if (!path.isNullOrEmpty()) {
                if (!File(path).exists()) {
                    deleteMusicData(item.index, path, type)
                }

                // Existence is checked again after the possible deletion, so a missing file always
                // ends up invalid.
                isValidDownload = File(path).exists()
            }

            if (isValidDownload) {
                resultList.add(item)
            }
        }

        cacheDownloadedList(type, resultList)

        if (type == 0) {
            musicDownloadedLiveData.postValue(MusicDownloadedResult(true, resultList))
        } else {
            effectDownloadedLiveData.postValue(MusicEffectDownloadResult(true))
        }
    }

    suspend fun hasDownloadedData(type: Int): Boolean {
        val list = getDownloadedMusicList(type)
        return list.isNotEmpty()
    }

    /**
     * Reads the repository directly and skips both the cache and file checks, so records whose
     * files are missing still count, including for hasDownloadedData.
     */
    suspend fun getDownloadedMusicList(type: Int): List<DBTemplateAudioInfo> {
        val audioList = TemplateAudioRepository.loadAudioList(type)
        if (audioList.isNullOrEmpty()) {
            return emptyList()
        }
        return audioList.toList()
    }

    /**
     * Reuses the existing list object for a type and replaces its contents, so references to that
     * list held elsewhere see the new entries.
     */
    private fun cacheDownloadedList(type: Int, list: List<DBTemplateAudioInfo>) {
        val cacheList = downloadedMusicCache[type] ?: ArrayList<DBTemplateAudioInfo>().also {
            downloadedMusicCache.put(type, it)
        }
        cacheList.clear()
        cacheList.addAll(list)
    }
}
