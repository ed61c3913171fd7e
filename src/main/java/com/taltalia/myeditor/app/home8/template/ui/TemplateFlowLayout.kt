/*
 * Shows a row of rounded tag chips built from tag infos and keeps one chip highlighted as the
 * selection. bindTags clears the layout, adds one chip per tag in list order, and then selects the
 * first chip. A chip click logs the tag title and selects that chip's position. selectTag reports
 * the index to chooseListener before it recolours the chips. Set chooseListener before calling
 * bindTags if the automatic first selection should reach it.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.core.content.ContextCompat
import androidx.core.view.children
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import com.jaldeno.support.ktx.dpToPxInt
import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo
import com.taltalia.myeditor.R
import com.taltalia.myeditor.app.school.TemplateEventLogger
import com.taltalia.myeditor.xyui.RoundedTextView
import com.galtafen.framework.flowlayout.XFlowLayout

/**
 * 模板首页标签流式布局
 */
class TemplateFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : XFlowLayout(context, attrs, defStyleAttr) {

    /**
     * Gets the index of the selected chip on each in-range selectTag call, including the index 0
     * selection after every bind.
     */
    var chooseListener: ((Int) -> Unit)? = null

    /**
     * The resource-only setTextAppearance overload exists from API 23, so older devices keep the
     * default text style.
     */
    private fun getTagView(): RoundedTextView {
        val view = RoundedTextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(R.style.veds_latn_font_subtitle_12)
        }
        view.setCornerRadius(dpToPxInt(6))
        view.height = dpToPxInt(30)
        view.setPadding(dpToPxInt(12), dpToPxInt(6), dpToPxInt(12), dpToPxInt(6))
        view.gravity = Gravity.CENTER
        return view
    }

    fun bindTags(xyFlowTagInfos: List<XyFlowTagInfo>) {
        removeAllViews()

        // Each chip captures its own list index, so a click selects the matching position.
        xyFlowTagInfos.forEachIndexed { index, info ->
            val tv = getTagView().apply {
                text = info.tagTitle
                setSolidColor(ContextCompat.getColor(context, R.color.veds_mode_bg_black_3))
                setTextColor(ContextCompat.getColor(context, R.color.veds_mode_fill_white_2))
                setOnClickListener {
                    TemplateEventLogger.logTagClick(info.tagTitle)
                    selectTag(index)
                }
            }

            addView(tv)
        }

        // With an empty list childCount is 0, so this call returns early without a callback or
        // colour changes.
        selectTag(0)
    }

    /**
     * Stored before the range check, so an out-of-range index is recorded too.
     */
    private var lastIndex = -1
    fun selectTag(index: Int) {
        lastIndex = index
        if (index < 0 || index >= childCount) {
            return
        }
        chooseListener?.invoke(index)
        // Every chip is reset first. For example, with three chips, selectTag(2) greys all three
        // and then turns only chip 2 orange. The cast holds because bindTags adds only
        // RoundedTextView children.
        children.map { it as RoundedTextView }.forEach {
            it.setSolidColor(ContextCompat.getColor(context, R.color.veds_mode_bg_black_3))
            it.setTextColor(ContextCompat.getColor(context, R.color.veds_mode_fill_white_2))
        }

        val view = getChildAt(index) as RoundedTextView
        view.setSolidColor(ContextCompat.getColor(context, R.color.veds_mode_fill_orange_100))
        view.setTextColor(ContextCompat.getColor(context, R.color.veds_mode_fill_white_6))
    }
}
