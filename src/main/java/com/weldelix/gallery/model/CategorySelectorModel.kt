/*
 * Holds one category item's display state: its type, whether it is selected, its title, and paired
 * drawable and color resource ids for the selected and unselected looks. The right-icon ids
 * default to 0 and isShowFlag to false.
 */
package com.weldelix.gallery.model

import com.taltalia.myeditor.R

data class CategorySelectorModel(
    val type: Int,
    var isSelect: Boolean,
    val isHaveRightIcon: Boolean,
    var title: String,
    val leftIconSelectId: Int,
    val leftIconUnSelectId: Int,
    val rightIconSelectId: Int = 0,
    val rightIconUnSelectId: Int = 0,
    val itemSelectId: Int = R.drawable.gallery_category_item_select_bg,
    val itemUnSelectId: Int = R.drawable.gallery_category_item_unselect_bg,
    val titleSelectColor: Int = R.color.gallery_component_color,
    val titleUnSelectColor: Int = R.color.gallery_grey_800,
    val isShowFlag: Boolean = false,
)
