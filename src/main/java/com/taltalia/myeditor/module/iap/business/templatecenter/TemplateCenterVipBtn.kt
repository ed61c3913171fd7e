/*
 * Builds a pill-shaped card button for the template center. It shows a one-line, auto-sized prompt
 * with a VIP icon, and a tap opens the VIP page through the IAP manager with a template center
 * label. Everything is set in the init block, so the view has its final size, shape and child as
 * soon as it is constructed.
 */
package com.taltalia.myeditor.module.iap.business.templatecenter

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taltalia.myeditor.R
import com.taltalia.myeditor.module.display.DimenUtils
import com.taltalia.myeditor.module.iap.IapManager3
import com.yan.rippledrawable.RippleLayout

class TemplateCenterVipBtn(context: Context) :
    CardView(context) {

    init {
        val rippleColor = ContextCompat.getDrawable(context, R.drawable.iap_vip_bg_template_center)
        this.background = RippleLayout.wrapDrawable(rippleColor)
        setOnClickListener {
            IapManager3.getInstance()
                .launchVipPage(context, "", null, "template center", -1)
        }
        preventCornerOverlap = false
        minimumWidth = DimenUtils.dpToPx(247)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.height = DimenUtils.dpToPx(50)
        // A radius of half the height gives fully round ends; at a density of 3, 50dp is 150px and
        // the radius is 75px.
        radius = (layoutParams.height / 2).toFloat()

        val becomeVipTextView = AppCompatTextView(context).apply {
            setText(R.string.xiaoying_iap_become_vip_unlock_all)
            maxLines = 1
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            // Replaces the default auto-size range: the text steps from 10 to 12 in steps of 1, in
            // unit 1 (dip). Because maxLines is 1, long text shrinks instead of wrapping.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, 12, 1, 1)

            val padding = DimenUtils.dpToPx(9)
            setPadding(0, padding, 0, padding)

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this,
                ContextCompat.getDrawable(context, R.drawable.iap_vip_icon_dark),
                null,
                null,
                null
            )
            compoundDrawablePadding = DimenUtils.dpToPx(5)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        }
        addView(
            becomeVipTextView,
            DimenUtils.dpToPx(160),
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // This local shadows the card's own layoutParams. The text view is 160dp wide and fills
        // the card's height, and this gravity centers it inside the card, which is at least 247dp
        // wide.
        val layoutParams = becomeVipTextView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER

    }


}
