/*
 * Makes a music item available locally and records it as downloaded. The target file is named from
 * the item's original URL inside the music audio directory. An existing file is reused; otherwise
 * the file is downloaded. On success the item is converted to a database record, handed to the
 * download view model delegate and logged as a download-done event. Every failure, including a
 * thrown exception, yields a model built from the input item with 0 as its first and fourth
 * arguments.
 */
package com.taltalia.myeditor.explorer.musiceditor.data

import android.text.TextUtils
import com.jaldeno.support.download.bean.DownloadCompletedTask
import com.jaldeno.support.download.bean.DownloadTask
import com.taltalia.myeditor.VivaBaseApplication
import com.taltalia.myeditor.explorer.mediainfo.MediaInfo
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicDownloadViewModelDelegate
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.support.MusicDownloader
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper as MusicHelper
import com.taltalia.myeditor.explorer.musiceditor.support.MusicPathConfig
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import java.io.File

class MusicItemDownloader {

    suspend fun downloadMusicItem(
        category: TemplateAudioCategory?,
        musicItemData: TemplateAudioInfo,
        categoryId: Int,
        itemPosition: Int,
        boughtTag: String
    ): MusicItemModel<TemplateAudioInfo> {
        val downloadUrl = musicItemData.originalUrl
        val filePath =
                MusicPathConfig.audioDir + MediaInfo.buildCacheFileName(downloadUrl)
        try {
            // A cached file skips the download. Only audioUrl is set here, so originalUrl and
            // categoryName keep whatever values the item already had.
            val downloadData = if (File(filePath).exists()) {
                musicItemData.apply {
                    audioUrl = filePath
                }
            } else {
                val downloadTask = DownloadTask(downloadUrl, downloadUrl, File(filePath))
                // If the result is not a DownloadCompletedTask the cast throws, and the catch
                // below turns that into the failure model.
                val downloadResult = MusicDownloader.startDownload(downloadTask) as DownloadCompletedTask
                if (downloadResult.getTask().getDownloadTo().exists()) {
                    musicItemData.apply {
                        audioUrl = downloadResult.getTask().getDownloadTo().path
                        originalUrl = downloadUrl
                        categoryName = category?.name?:""
                    }
                } else {
                    // When the download left no file, a fresh TemplateAudioInfo takes the item's
                    // place, so the audioUrl checks below work on that object rather than on
                    // musicItemData.
                    TemplateAudioInfo()
                }
            }

            if (TextUtils.isEmpty(downloadData.audioUrl)) {
                return MusicItemModel(
                    0,
                    musicItemData, itemPosition,
                    0
                )
            } else {
                val isFileComplete = File(downloadData.audioUrl).exists()

                if (!isFileComplete) {
                    return MusicItemModel(
                        0,
                        musicItemData, itemPosition,
                        0
                    )
                }

                val dbData = MusicHelper.toDbAudioInfo(
                    downloadData, category, categoryId, true
                )
                MusicDownloadViewModelDelegate.addDownloadedMusic(categoryId, dbData)
                MusicEventLog.sendDownloadDoneEvent(
                    VivaBaseApplication.getInstance(),
                    categoryId,
                    downloadData.name,
                    category?.name,
                    boughtTag
                )

                // The success model carries the updated item with 3, 100 and downloadState 2,
                // unlike the 0 values used by the failure models.
                return MusicItemModel(
                    3, downloadData, itemPosition,
                    100, downloadState = 2
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return MusicItemModel(
            0,
            musicItemData, itemPosition,
            0
        )
    }
}
