/*
 * Bundles the renditions of one image, picks two of them by role, and cuts a URL down to scheme,
 * host and path.
 */
package com.weldelix.mediasourcelib.model

import android.net.Uri

data class ImagesBean(
    val original: ImageBean? = null,
    val fixed_width: ImageBean? = null,
    val fixed_width_small: ImageBean? = null,
    val downsized_medium: ImageBean? = null,
    val preview_gif: ImageBean? = null
) : java.io.Serializable {
    /**
     * The origin image is the downsized_medium rendition, not original.
     */
    fun getOriginImage(): ImageBean? {
        return downsized_medium
    }

    fun getSpecificImage(): ImageBean? {
        return fixed_width
    }

    fun getUrlWithoutParams(url: String?): String {
        try {
            url?.let {
                val uri = Uri.parse(it)
                return uri.scheme + "://" + uri.host + uri.path
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }
}
