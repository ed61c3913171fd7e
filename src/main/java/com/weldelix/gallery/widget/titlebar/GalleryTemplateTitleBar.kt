/*
 * Builds a gallery title bar whose tab strip is a MagicIndicator filled with one text tab per
 * media category. The base class inflates the layout from getLayoutId and then calls
 * onLayoutInflated, which must run before setCategories because setCategories writes into
 * magicIndicator. Tab taps are forwarded to the base class's changeTabCallback with the tab's
 * index.
 */
package com.weldelix.gallery.widget.titlebar

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.taltalia.mobile.component.utils.DensityUtils
import com.taltalia.myeditor.R
import com.weldelix.mediasourcelib.model.AudioCategory as MediaCategory
import com.weldelix.widgetlib.magicindicator.CommonNavigator
import com.weldelix.widgetlib.magicindicator.MagicIndicator
import com.weldelix.widgetlib.magicindicator.NavigatorAdapter
import com.weldelix.widgetlib.magicindicator.PagerTitleView
import com.weldelix.widgetlib.magicindicator.SimplePagerTitleView

class GalleryTemplateTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseGalleryTitleBar(
    context, attrs,
    defStyle
) {
    /**
     * Being lateinit, any access before onLayoutInflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var magicIndicator: MagicIndicator
    override fun getLayoutId(): Int {
        return R.layout.gallery_template_title_bar_layout
    }

    override fun onLayoutInflated(view: View) {
        magicIndicator = view.findViewById(R.id.magicIndicator)
    }

    fun setCategories(categoryList: ArrayList<MediaCategory>) {
        val commonNavigator = CommonNavigator(context)
        // An empty list returns before setNavigator, so the indicator keeps any navigator set by
        // an earlier call.
        if (categoryList.size == 0) return
        commonNavigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                return categoryList.size
            }

            override fun getTitleView(context: Context, position: Int): PagerTitleView {
                // The view is inflated without a parent, so the layout's root must be a
                // SimplePagerTitleView or the cast throws ClassCastException.
                val simplePagerTitleView = LayoutInflater.from(context)
                    .inflate(R.layout.gallery_pager_title_layout, null, false) as SimplePagerTitleView
                simplePagerTitleView.text = categoryList[position].name
                // Unselected tabs use fill_white_2, and the selected tab uses fill_white_1 plus
                // the shaped background.
                simplePagerTitleView.normalColor = ResourcesCompat.getColor(context.resources,R.color.veds_color_fill_white_2,null)
                simplePagerTitleView.selectedColor = ResourcesCompat.getColor(context.resources,R.color.veds_color_fill_white_1,null)
                simplePagerTitleView.setSelectedBgRes(R.drawable.gallery_shape_text_bg)
                simplePagerTitleView.textSize = DensityUtils.dpToPixel(context, 12f).toFloat()
                simplePagerTitleView.setTextAppearance(
                    this@GalleryTemplateTitleBar.context,
                    R.style.veds_latn_font_subtitle_12
                )
                // Each tab captures its own position, so tapping the third tab reports 2; nothing
                // happens if no callback is set.
                simplePagerTitleView.setOnClickListener { changeTabCallback?.onTabChanged(position) }
                return simplePagerTitleView
            }
        }

        magicIndicator.setNavigator(commonNavigator)
    }
}
