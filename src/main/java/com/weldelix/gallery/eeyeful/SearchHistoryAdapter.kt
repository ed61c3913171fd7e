/*
 * Binds each search history string unchanged into the R.id.tv text view of the item layout passed
 * to the constructor.
 */
package com.weldelix.gallery.eeyeful

import com.taltalia.myeditor.R
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder

/**
 * Search history adapter
 */
class SearchHistoryAdapter(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv, item)
    }
}
