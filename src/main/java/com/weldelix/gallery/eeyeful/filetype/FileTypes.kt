@file:JvmName("FileTypes")

package com.weldelix.gallery.eeyeful.filetype

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.eeyeful.model.MediaType2

/*
 * Kotlin entry points of the stock-media file type helpers in FileTypeKt.
 */

/** The gallery source type of the template: 1 photo, 0 video, -1 other. */
fun EeyeFulTempInfo.getFileType(): Int = FileTypeKt.getFileType(this)

/** The tab data type of the template (photo or video). */
fun getDataType(info: EeyeFulTempInfo): MediaType2 = FileTypeKt.getDataType(info)
