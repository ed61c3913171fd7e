/*
 * Holds a single music-data flag, which is false unless it is set.
 */
package com.taltalia.myeditor.explorer.musiceditor.model

data class MusicEffectDownloadResult(val haveMusicData: Boolean = false)
