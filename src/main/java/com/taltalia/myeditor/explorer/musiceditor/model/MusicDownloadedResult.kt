/*
 * Pairs downloaded audio records with a flag that defaults to false.
 */
package com.taltalia.myeditor.explorer.musiceditor.model

import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo

data class MusicDownloadedResult(
    val haveMusicData: Boolean = false,
    val data: List<DBTemplateAudioInfo>
)
