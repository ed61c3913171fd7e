/*
 * Handles the result of a callback for the detail screen. When onResult fires, it logs a
 * template-use event for the template now bound and drops fast repeat taps. It then lets the lock
 * gate or the VIP handler claim the tap, and only if neither does, it records the ttid and starts
 * applyOrDownload. onShow and onDismiss do nothing.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import com.syvalio.base.service.VipCallback;
import com.taltalia.myeditor.app.school.SchoolTemplateLauncher;
import com.taltalia.myeditor.app.school.TemplateEventLogger;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.util2.ClickUtils;

class TemplateDetailAct$3 implements VipCallback {
    final TemplateDetailAct activity;

    TemplateDetailAct$3(TemplateDetailAct act) {
        activity = act;
    }

    @Override
    public void onResult(boolean isVipUnlock) {
        int sourceType = SchoolTemplateLauncher.getTemplateType(activity.binding.getTemplateInfo());
        TemplateEventLogger.logTemplateUse(
                activity.binding.getTemplateInfo().getTemplateCode(),
                activity.binding.getTemplateInfo().getTitleFromTemplate(),
                TemplateEventLogger.getTemplateTypeName(sourceType),
                activity.getFromParam());

        // The use event above has already been logged, even for taps that are dropped here as fast
        // double clicks.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // The VIP handler runs only when tryUseTemplate did not intercept. A true result from
        // either one ends the tap without any download. The module id is 49 when fromType is 0 and
        // 50 otherwise.
        if (activity.tryUseTemplate(activity.binding.getTemplateInfo())
                || SchoolTemplateLauncher.handleVipTemplate(activity,
                activity.binding.getTemplateInfo(),
                activity.fromType == 0
                        ? 49
                        : 50)) {
            return;
        }

        CommonBehaviorParam.updateComTtid(
                activity.binding.getTemplateInfo().getTemplateCode());

        activity.applyOrDownload();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
