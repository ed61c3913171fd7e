/*
 * Combines the latest banner list and template package list into one flag that is true only when
 * both lists are empty.
 */
package com.taltalia.myeditor.app.home8.template.domain

import com.taltalia.myeditor.common.ui.banner.LoopViewPager
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage
import io.reactivex.functions.BiFunction

internal object EmptyCheckCombiner : BiFunction<List<LoopViewPager.PagerFormatData>, List<QETemplatePackage>, Boolean> {
    override fun apply(t1: List<LoopViewPager.PagerFormatData>, t2: List<QETemplatePackage>): Boolean = t1.isEmpty() && t2.isEmpty()
}
