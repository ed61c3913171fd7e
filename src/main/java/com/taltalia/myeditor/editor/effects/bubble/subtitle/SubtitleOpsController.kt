/*
 * Decides whether a paywall tip overlay should sit over the subtitle operation view, and keeps
 * that overlay up to date. Its inputs are caller-supplied providers (style panel and keyframe
 * flags), the IAP services, the editor's effect list and two nullable overrides, fontSelected and
 * cachedTemplateFree. When either override is set, it cuts short the matching effect scan.
 * refreshState recomputes cachedTemplateFree and then calls updateTip, which shows, retags or
 * dismisses the single ToastItem held in tipWindow.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle

import android.view.View
import com.taltalia.mobile.engine.model.EffectDataModel
import com.taltalia.myeditor.R
import com.taltalia.myeditor.module.iap.IapManager3
import com.taltalia.myeditor.module.iap.IapServiceHolder
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache
import com.taltalia.myeditor.module.iap.business.product.IapProductType
import com.taltalia.myeditor.template.effect.TemplateManager
import com.taltalia.myeditor.toast.OverlayManager
import com.taltalia.myeditor.toast.ToastItem

/**
 * Each lambda is invoked on every read, so the panel and keyframe flags reflect the caller's
 * current state rather than a snapshot taken at construction.
 */
class SubtitleOpsController(
    operationView: SubtitleOperationView,
    getOpsViewManager: () -> SubtitleStylePanel?,
    isHasKeyFrame: () -> Boolean,
    mIsKeyFrameVipBack: () -> Boolean
) {
    private val operationView: SubtitleOperationView = operationView
    private val opsViewManagerProvider: () -> SubtitleStylePanel? = getOpsViewManager
    private val hasKeyFrameProvider: () -> Boolean = isHasKeyFrame
    private val keyFrameVipBackProvider: () -> Boolean = mIsKeyFrameVipBack

    private var fontSelected: Boolean? = null
    private var cachedTemplateFree: Boolean? = null
    private var tipWindow: ToastItem? = null

    /**
     * Locked means the project has keyframes and the KEY_FRAME product is not unlocked by key.
     */
    private val isKeyFrameLocked: Boolean
        get() = hasKeyFrameProvider.invoke() && !isKeyFrameVip

    private val isKeyFrameVip: Boolean
        get() = IapServiceHolder.getAssetsService().isUnlockedByKey(IapProductType.KEY_FRAME.id)

    /**
     * True whenever keyframes exist, even unlocked ones, or when either effect check reports true.
     */
    private val shouldShowTip: Boolean
        get() = hasKeyFrameProvider.invoke()
                || hasLockedEffect()
                || hasLockedFontEffect()

    private fun showTip() {
        if (!OverlayManager.isShowing(tipWindow)) {
            // The tag name is passed only when the overlay is created; later calls update the lock
            // state, the free-time template id and the limited flag on the existing overlay.
            tipWindow = OverlayManager.show(
                operationView.activity,
                operationView as View,
                isKeyFrameLocked,
                resolveTagName(),
                -1
            )
        } else {
            OverlayManager.update(
                tipWindow,
                isKeyFrameLocked,
                freeTimeOfLimitTemplateId,
                isSubtitleTemplateLimited
            )
        }
    }

    /**
     * Animated text takes priority, then the font tab if its label is visible, otherwise subtitle
     * templates; the result is null when there is no panel.
     */
    private fun resolveTemplateId(): String? {
        val panel = opsViewManagerProvider.invoke()
        if (panel != null) {
            if (panel.isAnimCurrent) {
                return IapProductType.ANIM_TITLE.id
            }
            return if (operationView.findViewById<View>(R.id.tab_font_style_tv).isShown) {
                IapProductType.TEMPLATE_FONT.id
            } else IapProductType.TEMPLATE_SUBTITLE.id
        }
        return null
    }

    private fun resolveTagName(): String? {
        val fontStyleView = operationView.findViewById<View>(R.id.recycler_view_font_text)

        // fontSelected must be explicitly true; null counts as not selected and falls through to
        // the panel-based tags.
        if (fontStyleView.isShown && java.lang.Boolean.TRUE == this.fontSelected) {
            return "font"
        }

        val panel = opsViewManagerProvider.invoke()
        if (panel != null) {
            if (panel.isAnimCurrent) {
                return "animated_text"
            }
            return "effects_subtitle"
        }

        return null
    }

    private val isSubtitleTemplateLimited: Boolean
        get() = VipFuncCache.isTypeThree(IapProductType.TEMPLATE_SUBTITLE.id)

    /**
     * Null when either the panel or its current roll info is missing.
     */
    private val freeTimeOfLimitTemplateId: String?
        get() {
            val panel = opsViewManagerProvider.invoke()
            if (panel != null) {
                val info = panel.currentRollInfo
                if (info != null) {
                    return info.ttid
                }
            }
            return null
        }

    private fun hasLockedEffect(): Boolean {
        if (IapServiceHolder.getAssetsService().isVip) {
            return false
        }
        val editor = operationView.editor
        val effectList: java.util.ArrayList<EffectDataModel> = editor.effectList
        var templateFree = false
        // A non-null cached value is returned without scanning, but the VIP check above still
        // takes precedence.
        cachedTemplateFree?.let { return it }

        // Returns true at the first effect whose template id needs purchase or is free of time
        // limit; an empty list yields false.
        for (effectData in effectList) {

            val templateId = toTemplateId(effectData.effectPath)
            templateFree = isTemplateUnlocked(templateId)
            if (templateFree) {
                return true
            }
        }
        return false
    }

    private fun toTemplateId(effectPath: String?): String {
        return TemplateManager.getInstance().getTemplateID(effectPath).toString()
    }

    private fun isTemplateUnlocked(templateId: String): Boolean {
        return IapManager3.getInstance().isTemplateNeedPurchase(templateId)
                || IapManager3.getInstance().isTemplateFreeOfTimeLimit(templateId)
    }

    fun setFontSelected(selected: Boolean?) {
        this.fontSelected = selected
    }

    fun setCachedTemplateFree(free: Boolean?) {
        this.cachedTemplateFree = free
    }

    fun refreshState() {
        val panel = opsViewManagerProvider.invoke()
        if (panel == null) return
        // When the caller reports the keyframe VIP return flag, both the recompute and the tip
        // update are skipped.
        if (keyFrameVipBackProvider.invoke()) return

        val rollInfo = panel.currentRollInfo
        if (rollInfo != null) {
            // Because && binds tighter than ||, this reads as: keyframes are locked, or (the
            // template needs purchase and the current product id is not type two). The result
            // later short-circuits hasLockedEffect.
            cachedTemplateFree = isKeyFrameLocked ||
                    IapManager3.getInstance().isTemplateNeedPurchase(rollInfo.ttid) &&
                    !VipFuncCache.isTypeTwo(this.resolveTemplateId())
        }
        updateTip()
    }

    fun updateTip() {
        // The tip is dismissed only when neither the general tip conditions nor the keyframe lock
        // apply.
        if (!shouldShowTip && !isKeyFrameLocked) {
            dismissTip()
            return
        }
        if (!OverlayManager.isShowing(tipWindow)) {
            showTip()
        } else {
            // While the overlay is showing, only its message tag is refreshed so it matches the
            // current tab and panel mode.
            val tipWindow = tipWindow
            if (tipWindow != null) {
                val messageView = tipWindow.messageView

                if (messageView != null) {
                    messageView.setTag(R.id.ad_tag_extra, resolveTagName())
                }
            }
        }
    }

    fun dismissTip() {
        OverlayManager.dismiss(tipWindow)
    }

    fun hasLockedFontEffect(): Boolean {
        if (IapServiceHolder.getAssetsService().isVip) {
            return false
        }
        val editor = operationView.editor
        val effectList: java.util.ArrayList<EffectDataModel> = editor.effectList
        var fontSelected = this.fontSelected
        // Works like cachedTemplateFree: a set value wins over the scan unless the user is VIP.
        fontSelected?.let { return it }
        for (effectData in effectList) {
            var fontId = effectData.scaleRotateViewState?.textFontPath ?: ""
            var start = fontId.indexOf("/")
            val end = fontId.indexOf(".")
            // For example, "fonts/abc.ttf" has its first slash at 5 and its first dot at 9, so
            // substring(6, 9) gives "abc"; a path lacking either character is checked whole.
            if (start != -1 && end != -1) {
                // skip the slash itself
                start = start + 1
                fontId = fontId.substring(start, end)
            }
            fontSelected = isTemplateUnlocked(fontId)
            // only the first effect's font is checked
            break
        }
        // With no effects, fontSelected stays null and the result is false.
        return fontSelected ?: false
    }
}
