/*
 * Decides once, at construction, whether a project's duration and its theme are locked behind a
 * purchase. A duration over 300000 locks unless the duration product is purchased or the VIP
 * type-two check passes. The theme check runs only when duration is unlocked and the template
 * center is off, and it locks a paid theme that has neither a purchase nor the VIP check. Both
 * results are fixed after construction.
 */
package com.taltalia.myeditor.editor.controller;

import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;

/**
 * Duration & theme lock state management.
 */
class EditorLockState {

    private final long duration;
    private final long themeId;

    private boolean durationLocked;
    private boolean themeLocked;

    EditorLockState(long themeId, long duration) {
        this.themeId = themeId;
        this.duration = duration;
        init();
    }

    /**
     * Initialize lock states: duration and theme.
     */
    private void init() {
        boolean bLocked = false;

        // initialize duration state
        if (300000L < duration &&
                !IapServiceHolder.getAssetsService().isPurchased(IapProductType.DURATION_LIMIT.getId()) &&
                !VipFuncCache.isTypeTwo(IapProductType.DURATION_LIMIT.getId())) {
            bLocked = true;
        }
        durationLocked = bLocked;

        // initialize theme state
        bLocked = false;
        // A locked duration or an enabled template center leaves the theme unlocked, so both locks
        // are never true together.
        if (durationLocked || IapManager3.getInstance().isTemplateCenterEnabled()) {
            themeLocked = false;
        } else {
            // Theme ids of 0 or below never lock.
            if (themeId > 0) {
                if (TemplatePurchaseHelper.isPaidTemplate(themeId)) {
                    if (!IapServiceHolder.getAssetsService().isPurchased(IapProductType.TEMPLATE_THEME.getId()) &&
                            !VipFuncCache.isTypeTwo(IapProductType.TEMPLATE_THEME.getId())) {
                        bLocked = true;
                    }
                }
            }
            themeLocked = bLocked;
        }
    }

    boolean isDurationLocked() {
        return durationLocked;
    }

    /** EditorPresenter's name for isDurationLocked. */
    boolean isDurationLimited() {
        return isDurationLocked();
    }

    boolean isThemeLocked() {
        return themeLocked;
    }
}
