/*
 * Converts a template info list into DataVO items, one per input item, keeping their order, and is
 * used as the map step for each tab's stream.
 */
package com.weldelix.gallery.eeyeful

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.eeyeful.filetype.getDataType
import com.weldelix.gallery.util.GalleryUtils
import io.reactivex.functions.Function

object TempInfoMapper : Function<List<EeyeFulTempInfo>, List<EeyefulViewModelDelegate.DataVO>> {

    override fun apply(list: List<EeyeFulTempInfo>): List<EeyefulViewModelDelegate.DataVO> {
        val vos = mutableListOf<EeyefulViewModelDelegate.DataVO>()
        for (item in list) {
            val dataType = getDataType(item)
            val coverUrl = item.coverUrl
            val audioUrl = item.audioUrl
            vos.add(EeyefulViewModelDelegate.DataVO(dataType,
                coverUrl,
                audioUrl,
                if (item.aspectRatio == -1.toFloat()) 16 / 9f else item.aspectRatio,
                0,
                GalleryUtils.formatDuration(item.duration.toLong() * 1000),
                item.clarity
            ))
        }
        val collection = mutableListOf<EeyefulViewModelDelegate.DataVO>()
        for (vo in vos) {
            if (vo.aspectRatio != -1f) {
                collection.add(vo)
            }
        }
        return collection
    }
}
