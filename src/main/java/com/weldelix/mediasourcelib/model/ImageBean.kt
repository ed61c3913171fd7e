/*
 * One image rendition: size defaults to zero, and both addresses may be null.
 */
package com.weldelix.mediasourcelib.model

import java.io.Serializable

data class ImageBean(
    val height: Int = 0,
    val width: Int = 0,
    val url: String? = null,
    val webp: String? = null
) : Serializable
