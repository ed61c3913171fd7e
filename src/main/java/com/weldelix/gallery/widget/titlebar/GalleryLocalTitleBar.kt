/*
 * Title bar with a fixed strip of three tabs. The strip is built as soon as the layout is
 * inflated, so no setter call is needed. onLayoutInflated binds the indicator and then hands it
 * straight to setupNavigator. Each tab click passes its position, 0 to 2, to the base class's
 * change-tab callback. When that callback is absent, the click is ignored.
 */
package com.weldelix.gallery.widget.titlebar

import androidx.core.content.ContextCompat as ColorResolver

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.taltalia.myeditor.R
import com.weldelix.widgetlib.magicindicator.CommonNavigator
import com.weldelix.widgetlib.magicindicator.MagicIndicator
import com.weldelix.widgetlib.magicindicator.NavigatorAdapter
import com.weldelix.widgetlib.magicindicator.PagerTitleView
import com.weldelix.widgetlib.magicindicator.SimplePagerTitleView

class GalleryLocalTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGalleryTitleBar(context, attrs, defStyleAttr) {

    lateinit var magicIndicator: MagicIndicator

    private fun setupNavigator(indicator: MagicIndicator) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : NavigatorAdapter() {
            // Fixed at 3 to match the three branches in getTitleView. A larger count would give
            // tabs with no text set, because no branch matches them.
            override fun getCount(): Int = 3

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val simplePagerTitleView = LayoutInflater.from(context)
                    .inflate(R.layout.gallery_pager_title_layout, null, false) as SimplePagerTitleView
                // Indexes 0, 1 and 2 map to the album placeholder, select-video and select-photo
                // string resources.
                when (index) {
                    0 -> simplePagerTitleView.setText(R.string.xy_module_album_video_album_placeholder_title)
                    1 -> {
                        simplePagerTitleView.setText(R.string.xy_module_home_album_select_video)
                    }
                    2 -> simplePagerTitleView.setText(R.string.xy_module_home_album_select_photo)
                }
                // Colors are resolved against the outer view's context, not the context parameter.
                // The !! turns a null into an exception.
                simplePagerTitleView.setNormalColor(this@GalleryLocalTitleBar.context?.let {
                    ColorResolver.getColor(
                        it,
                        R.color.veds_color_fill_white_2
                    )
                }!!)
                // Background for the selected state. The normal state gets a transparent color
                // resource further down.
                simplePagerTitleView.setSelectedBgRes(R.drawable.gallery_category_item_unselect_bg)
                simplePagerTitleView.setSelectedColor(
                    this@GalleryLocalTitleBar.context?.let {
                        ColorResolver.getColor(
                            it,
                            R.color.veds_color_fill_white_1
                        )
                    }!!
                )
                simplePagerTitleView.setNormalBgRes(R.color.transparent)
                simplePagerTitleView.setTextAppearance(this@GalleryLocalTitleBar.context, R.style.veds_latn_font_subtitle_12)
                simplePagerTitleView.setOnClickListener {
                    getChangeTabCallback()?.onChangeTab(index)
                }
                return simplePagerTitleView
            }
        })
        indicator.setNavigator(commonNavigator)
    }

    override fun onLayoutInflated(view: View) {
        // This must be assigned before setupNavigator runs, because the navigator is attached to
        // this view.
        magicIndicator = view.findViewById(R.id.magicIndicator)
        setupNavigator(magicIndicator)
    }

    override fun getLayoutId() = R.layout.gallery_local_title_bar_layout
}
