package com.taltalia.myeditor.template.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.template.data.TemplateInfoCache;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.List;
import java.util.Locale;

/**
 * Purchase state of templates, asked of the purchase module (IapManager3): a template is locked
 * while it needs purchase and the user holds no right for it. Template ids come as the template
 * code string ("0x..." hex) or as the numeric id; both forms are accepted. The many names are the
 * ones the callers use for the same few checks.
 */
public class TemplatePurchaseHelper {

    /** "0x" + upper-case hex, the form of a template code. */
    public static String toTemplateCode(long templateId) {
        return "0x" + Long.toHexString(templateId).toUpperCase(Locale.US);
    }

    /** True when the template must be bought (or unlocked) before use. */
    public static boolean isNeedToPurchase(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return false;
        }
        return IapManager3.getInstance().isTemplateNeedPurchase(ttid);
    }

    public static boolean isNeedToPurchase(long templateId) {
        return isNeedToPurchase(toTemplateCode(templateId));
    }

    public static boolean needsPurchase(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean needsPurchase(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean needPurchase(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean needPurchase(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isPurchaseRequired(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isPurchaseRequired(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean needsUnlock(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean needsUnlock(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isTemplateLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isTemplateLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isIapLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isIapLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isPurchaseLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isPurchaseLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    /** A template sold on its own (needs purchase and is not a VIP template). */
    public static boolean isIapTemplate(String ttid) {
        return isNeedToPurchase(ttid) && !isVipTemplate(ttid);
    }

    public static boolean isIapTemplate(long templateId) {
        return isIapTemplate(toTemplateCode(templateId));
    }

    public static boolean isPaidTemplate(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isPaidTemplate(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isTemplatePurchased(String ttid) {
        return !TextUtils.isEmpty(ttid) && !isNeedToPurchase(ttid);
    }

    public static boolean isTemplatePurchased(long templateId) {
        return isTemplatePurchased(toTemplateCode(templateId));
    }

    /** Locked behind a reward ad or a rating: such templates stay locked while they need purchase. */
    public static boolean isRewardLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isRewardLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isRateLocked(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isRateLocked(long templateId) {
        return isNeedToPurchase(templateId);
    }

    public static boolean isFlagged(String ttid) {
        return isNeedToPurchase(ttid);
    }

    public static boolean isSpecialTemplate(String ttid) {
        return isVipTemplate(ttid) || isTimeFreeTemplate(ttid);
    }

    public static boolean isSpecialTemplate(long templateId) {
        return isSpecialTemplate(toTemplateCode(templateId));
    }

    /** A template that comes with VIP. */
    public static boolean isVipTemplate(String ttid) {
        return !TextUtils.isEmpty(ttid) && IapManager3.getInstance().isVipTemplate(ttid);
    }

    public static boolean isVipTemplate(long templateId) {
        return isVipTemplate(toTemplateCode(templateId));
    }

    public static boolean isVipOnly(String ttid) {
        return isVipTemplate(ttid);
    }

    public static boolean isVipOnly(long templateId) {
        return isVipTemplate(templateId);
    }

    /** A VIP template the user cannot use yet. */
    public static boolean isVipLocked(String ttid) {
        return isVipTemplate(ttid) && isNeedToPurchase(ttid);
    }

    public static boolean isVipLocked(long templateId) {
        return isVipLocked(toTemplateCode(templateId));
    }

    /** A template that is free for a limited time. */
    public static boolean isTimeFreeTemplate(String ttid) {
        return !TextUtils.isEmpty(ttid) && IapManager3.getInstance().isTimeFreeTemplate(ttid);
    }

    public static boolean isTimeFreeTemplate(long templateId) {
        return isTimeFreeTemplate(toTemplateCode(templateId));
    }

    public static boolean isTimeFree(String ttid) {
        return isTimeFreeTemplate(ttid);
    }

    public static boolean isTimeFree(long templateId) {
        return isTimeFreeTemplate(templateId);
    }

    public static boolean isLimitedTimeFree(String ttid) {
        return isTimeFreeTemplate(ttid);
    }

    public static boolean isLimitedTimeFree(long templateId) {
        return isTimeFreeTemplate(templateId);
    }

    /** No preview media is known for a template here: null, and the preview dialog shows none. */
    public static String getPreviewMode(long templateId) {
        return null;
    }

    /**
     * Starts the purchase of a template that still needs it: the VIP panel of the purchase module,
     * from an activity. Nothing happens for a template that is already usable.
     */
    public static void unlockTemplate(Context context, long templateId) {
        unlockTemplate(context, toTemplateCode(templateId));
    }

    public static void unlockTemplate(Context context, String ttid) {
        if (!isNeedToPurchase(ttid)) {
            return;
        }
        if (context instanceof Activity) {
            IapManager3.getInstance().showVipPanel((Activity) context, 0, ttid);
        }
    }

    /** Reloads goods and purchases, so the checks above see the newest rights. */
    public static void refresh(Context context) {
        IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
    }

    public static void refreshLockState(Context context) {
        refresh(context);
    }

    /** Title and intro of a template as the purchase preview shows them. */
    public static class TemplateInfo2 {
        public String ttid;
        public String mTitle;
        public String intro;
    }

    /** Title and intro of templateId from the last loaded online template infos, or null. */
    public static TemplateInfo2 getTemplateInfo(long templateId) {
        String code = toTemplateCode(templateId);
        List<TemplateInfo> infos = TemplateInfoCache.getInstance().getList();
        if (infos == null) {
            return null;
        }
        for (TemplateInfo info : infos) {
            if (info != null && info.ttid != null && (code.equalsIgnoreCase(info.ttid)
                    || info.ttid.equals(String.valueOf(templateId)))) {
                TemplateInfo2 result = new TemplateInfo2();
                result.ttid = info.ttid;
                result.mTitle = info.strTitle;
                result.intro = info.strIntro;
                return result;
            }
        }
        return null;
    }
}
