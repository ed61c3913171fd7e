/*
 * Video camera details; frame rate is kept as a nullable string.
 */
package com.weldelix.mediasourcelib.model

data class VideoData(
    val cameraMake: String? = null,
    val cameraModel: String? = null,
    val fps: String? = null
)
