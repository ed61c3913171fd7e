/*
 * Photo camera and exposure details, all nullable strings, even numeric ones like ISO.
 */
package com.weldelix.mediasourcelib.model

data class PhotoData(
    val apertureFNumber: String? = null,
    val cameraMake: String? = null,
    val cameraModel: String? = null,
    val exposureTime: String? = null,
    val focalLength: String? = null,
    val isoEquivalent: String? = null
)
