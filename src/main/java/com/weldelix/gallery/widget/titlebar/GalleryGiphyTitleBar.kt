/*
 * Title bar with a tab strip and a search entry that can be shown. onLayoutInflated binds the
 * indicator, the search container and the search text view. setTitles and showSearchBar both read
 * these lateinit views, so they throw if called before onLayoutInflated has run. Tab clicks and
 * search clicks are sent on to callbacks from the base class. When no callback is set, the click
 * does nothing.
 */
package com.weldelix.gallery.widget.titlebar

import androidx.core.content.res.ResourcesCompat as CoinProvider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taltalia.mobile.component.utils.SizeUtils
import com.taltalia.myeditor.R
import com.weldelix.widgetlib.magicindicator.CommonNavigator
import com.weldelix.widgetlib.magicindicator.MagicIndicator
import com.weldelix.widgetlib.magicindicator.NavigatorAdapter
import com.weldelix.widgetlib.magicindicator.PagerTitleView
import com.weldelix.widgetlib.magicindicator.SimplePagerTitleView

class GalleryGiphyTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
) : BaseGalleryTitleBar(context, attrs, defStyleAttr) {

    /**
     * Gets a new navigator on each setTitles call.
     */
    lateinit var magicIndicator: MagicIndicator
    lateinit var searchLayout: ViewGroup
    lateinit var searchTv: TextView


    fun setTitles(titleTypes: List<Int>, titles:ArrayList<String>) {
        // A new navigator is built on every call, so calling setTitles again rebuilds all the tabs
        // instead of adding to them.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : NavigatorAdapter() {
            override fun getCount(): Int {
                // The count comes from titleTypes, not titles, so the two lists may differ in
                // length.
                return titleTypes.size
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val simplePagerTitleView =
                    LayoutInflater.from(context).inflate(R.layout.gallery_pager_title_layout, null, false) as SimplePagerTitleView
                // A missing title shows as empty text. For example, three types with two titles
                // give a blank third tab.
                simplePagerTitleView.text = titles.getOrNull(index) ?: ""
                simplePagerTitleView.setNormalColor(
                    CoinProvider.getColor(
                        context.resources,
                        R.color.veds_color_fill_white_2,
                        null
                    )
                )
                simplePagerTitleView.setSelectedColor(
                    CoinProvider.getColor(
                        context.resources,
                        R.color.veds_color_fill_white_1,
                        null
                    )
                )
                simplePagerTitleView.setSelectedBgRes(
                    R.drawable.gallery_shape_text_bg
                )
                simplePagerTitleView.textSize = SizeUtils.dpToPixel(context, 12f)
                // This style is applied after textSize is set, so a text size defined in the style
                // would replace the one set above.
                simplePagerTitleView.setTextAppearance(
                    simplePagerTitleView.context,
                    R.style.veds_latn_font_subtitle_12
                )
                simplePagerTitleView.includeFontPadding = false
                simplePagerTitleView.setOnClickListener {
                    // index is the tab's position, captured when the view is built. The ?. call
                    // skips it when no change-tab callback is set.
                    getChangeTabCallback()?.onChangeTab(index)
                }
                return simplePagerTitleView
            }
        })
        magicIndicator.setNavigator(commonNavigator)
    }

    override fun onLayoutInflated(view: View) {
        magicIndicator = view.findViewById(R.id.magic_indicator)
        searchLayout = view.findViewById(R.id.search_layout)
        searchTv = view.findViewById(R.id.tv_search)
    }

    override fun getLayoutId() = R.layout.gallery_giphy_title_bar_layout


    fun showSearchBar(isPortrait: Boolean) {
        // In portrait this returns early and changes nothing, so it never hides a search bar that
        // is already showing.
        if (isPortrait) return

        searchLayout.visibility = VISIBLE
        // The listener is on the text view, not on searchLayout, so only taps on the text reach
        // the search callback.
        searchTv.setOnClickListener {
            getSearchCallback()?.onSearchClick()
        }
    }
}
