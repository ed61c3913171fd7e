package com.weldelix.mediasourcelib.model

import java.io.Serializable

/**
 * Java serialization of this class fails at runtime unless ImagesBean is also Serializable.
 */
data class GifModel(
        val id: String?=null,
        val images: ImagesBean?=null
) : Serializable
