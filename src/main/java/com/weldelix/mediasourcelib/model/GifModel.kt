package com.weldelix.mediasourcelib.model

import java.io.Serializable

/**
 * Serializable, with its images, so it can be put in a Bundle or Intent.
 */
data class GifModel(
        val id: String?=null,
        val images: ImagesBean?=null
) : Serializable
