package com.taltalia.myeditor.template.util;

import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;

/**
 * The flags a template list item shows for a template id: vip, locked (needs purchase), download
 * badge (unlocked by watching a reward ad) and downloaded (installed on the device).
 */
public class TemplateFlagUtils {

    public static boolean isVipTemplate(long templateId) {
        return TemplatePurchaseHelper.isVipTemplate(templateId);
    }

    public static boolean isLockTemplate(long templateId) {
        return TemplatePurchaseHelper.isLocked(templateId);
    }

    public static boolean isDownloadBadgeTemplate(long templateId) {
        return TemplatePurchaseHelper.isRewardLocked(templateId);
    }

    public static boolean isDownloadedTemplate(long templateId) {
        return TemplateManager.getInstance().isDownloaded(templateId);
    }
}
