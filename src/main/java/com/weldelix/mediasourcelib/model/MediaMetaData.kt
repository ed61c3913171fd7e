/*
 * Metadata for one media item; photo or video details may each be absent.
 */
package com.weldelix.mediasourcelib.model

data class MediaMetaData(
    val createTime: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val photo: PhotoData? = null,
    val video: VideoData? = null
)
