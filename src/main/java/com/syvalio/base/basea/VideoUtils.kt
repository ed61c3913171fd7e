/*
 * Reads a media file's duration in milliseconds on the IO dispatcher, returning 0 whenever it
 * can't be read.
 */
package com.syvalio.base.basea

import android.media.MediaMetadataRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  @description ：获取视频时长
 */
suspend fun getVideoDuration(path: String): Int = withContext(Dispatchers.IO) {
    val retriever = MediaMetadataRetriever()

    var duration = 0
    try {
        retriever.setDataSource(path)
        val size = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A null value gives 0, while a non-numeric value throws and is swallowed, also leaving 0;
        // for example, "4520" gives 4520.
        duration = size?.toInt() ?: 0
    } catch (e: Throwable) {

    }
    try {
        retriever.release()
    } catch (e: Exception) {

    }
    duration
}
