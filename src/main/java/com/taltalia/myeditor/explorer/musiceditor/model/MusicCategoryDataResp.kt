/*
 * Holds one page of category items, with its page index and paging flags.
 */
package com.taltalia.myeditor.explorer.musiceditor.model

data class MusicCategoryDataResp<T>(
    val categoryId: String,
    var pageIndex: Int,
    val data: List<T>,
    val isFirstRequest: Boolean,
    val hasMore: Boolean = true
)
