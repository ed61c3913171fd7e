/*
 * Wraps one item with mutable state fields: pos defaults to -1, while counters, states and
 * selected default to zero or false.
 */
package com.taltalia.myeditor.explorer.musiceditor.model

data class MusicItemModel<T>(
    var itemState: Int,
    val itemData: T,
    var pos: Int = -1,
    var progress: Int = 0, //音乐进度
    var musicStartTime: Int = 0, //音乐开始播放的时间
    var selected: Boolean = false,
    var downloadState: Int = 0,  //音乐下载状态
    var playState: Int = 0   //音乐播放状态
)
