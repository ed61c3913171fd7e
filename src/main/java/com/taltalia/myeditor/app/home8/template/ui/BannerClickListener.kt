/*
 * Handles taps on the looping banner pager. It logs the tapped banner's name when data is present,
 * and it records the same fixed creation-position code on every tap, including taps with null
 * data.
 */
package com.taltalia.myeditor.app.home8.template.ui

import com.taltalia.myeditor.app.school.TemplateEventLogger
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam
import com.taltalia.myeditor.common.ui.banner.LoopViewPager

internal object BannerClickListener : LoopViewPager.OnMyPageClickListener {
    override fun onPageItemClickListener(
        position: Int,
        data: LoopViewPager.PagerFormatData?
    ) {
        if (data != null) {
            TemplateEventLogger.logBannerClick(data.name)
        }
        CommonBehaviorParam.updateComCreatePos("3001")
    }
}
