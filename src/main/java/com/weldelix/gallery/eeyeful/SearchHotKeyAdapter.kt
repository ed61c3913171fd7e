/*
 * Binds each HotKeyVO by writing only its name into the R.id.tv text view of the item layout
 * passed to the constructor.
 */
package com.weldelix.gallery.eeyeful

import com.taltalia.myeditor.R
import com.weldelix.gallery.eeyeful.EeyefulSearchViewModel.HotKeyVO
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder

/**
 * Hot keyword adapter
 */
class SearchHotKeyAdapter(layoutResId: Int) :
    BaseQuickAdapter<HotKeyVO, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HotKeyVO) {
        helper.setText(R.id.tv, item.name)
    }
}
