package com.weldelix.mediasourcelib.model

/**
 * If baseUrl is null, imageUrl becomes "null=d" because string templates print null.
 */
data class GooglePhotoItem(
        val id: String? = null,
        val description: String? = null,
        val productUrl: String? = null,
        val baseUrl: String? = null,
        val mimeType: String = "",
        val filename: String? = null,
        val mediaMetadata: MediaMetaData? = null) {

    // "=d" asks Google Photos for the image download
    val imageUrl: String
        get() = "$baseUrl=d"

    // "=dv" asks Google Photos for the video download
    val videoUrl: String
        get() = "$baseUrl=dv"

}
