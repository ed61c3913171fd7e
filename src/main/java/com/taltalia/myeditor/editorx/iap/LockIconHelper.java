/*
 * Decides which lock badge a template item shows, if any, and whether it counts as locked, by
 * asking the default PurchaseService and the LocalInventory singleton. The three icon getters pass
 * a set of drawables to pickLockDrawable, which picks one from the item's purchase need, the
 * user's VIP status and its trial or ad-expiry state. shouldShowLock builds on isTemplateLocked,
 * which checks VIP, per-item, bundle, per-type and all-template purchases. It then adds an
 * optional server check and an exemption for themes unlocked by an ad. The refresh methods only
 * hand group responses to IapManager3's caches.
 */
package com.taltalia.myeditor.editorx.iap;

import android.graphics.drawable.Drawable;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.PurchaseService;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.ad.AdServiceProxy;
import com.taltalia.myeditor.router.kiwi.LDPProtect;
import com.taltalia.myeditor.templatex.TemplateType;

import kotlin.text.StringsKt;
@LDPProtect
public final class LockIconHelper {

    /**
     * Shared instance through which the static methods reach the private instance helpers; the
     * constructor is private, so this is the only instance.
     */
    public static final LockIconHelper instance = new LockIconHelper();

    private LockIconHelper() {
    }

    // ttid optional: null -> null (不显示)
    public static final Drawable getLargeLockIcon(Long ttid) {
        if (ttid == null) return null;

        PurchaseService iap = IapManager3.getDefaultService();
        // PurchaseService's names: badge = ad lock large, banner = limit-free large, vip = vip large
        // (crown = ad lock, lock = limit free; see IapManager3's drawables).
        return instance.pickLockDrawable(ttid,
                iap.getBadgeIcon(),              // ad lock large
                iap.getBannerIcon(),             // limit free large
                iap.getVipIcon()                 // vip large
        );
    }

    /**
     * The vipDrawable wins whenever the item needs purchase, even for VIP users, because that
     * check runs before the VIP check. Non-VIP users get adLockDrawable for trial or ad-locked
     * items, and every other case returns null.
     */
    private final Drawable pickLockDrawable(long ttid, Drawable adLockDrawable,
                                            Drawable limitFreeDrawable, Drawable vipDrawable) {
        String ttidHex = TemplateUtils.ttidLongToHex(ttid);
        // A ttid whose hex form is null or blank never gets an icon.
        if (ttidHex == null || StringsKt.isBlank(ttidHex)) {
            return null;
        }
        PurchaseService iap = IapManager3.getDefaultService();
        if (iap.isNeedToPurchase(ttidHex)) {
            return vipDrawable;
        } else if (!LocalInventory.getInstance().isVip()) {
            if (iap.isTrial(ttid)) {
                return adLockDrawable;
            } else if (isAdLockedTemplate(ttid)) {
                return adLockDrawable;
            }
        }
        return null;
    }

    public static final void refreshLock(SpecificTemplateGroupResponse data) {
        LogUtilsV2.e("refreshLock " + Thread.currentThread());
        IapManager3.getInstance().cacheSpecificGroups(data);
    }

    /** Same as refreshLock. */
    public static final void refreshSpecificGroupLock(SpecificTemplateGroupResponse data) {
        refreshLock(data);
    }

    /** Same as refreshGroupLock. */
    public static final void refreshGroupListLock(TemplateGroupListResponse data) {
        refreshGroupLock(data);
    }

    public static final void refreshGroupLock(TemplateGroupListResponse data) {
        LogUtilsV2.e("refreshGroupLock " + Thread.currentThread());
        IapManager3.getInstance().cacheGroupList(data);
    }

    /**
     * Uses the small crown, lock and vip drawables but applies the same selection rules as
     * getLargeLockIcon.
     */
    public static final Drawable getLockIcon(long ttid) {
        final PurchaseService iap = IapManager3.getDefaultService();
        return LockIconHelper.instance.pickLockDrawable(ttid, iap.getCrownIcon(), iap.getLockIcon(), iap.getVipIcon());
    }

    /**
     * Returns true only for a non-VIP user on an item that needs purchase, bought neither alone
     * nor as a set, whose type is known and whose type template, ALL_TEMPLATE and PREMIUM_PACK are
     * all unbought. An item of unknown type is never locked here.
     */
    private final boolean isTemplateLocked(long ttid) {
        if (LocalInventory.getInstance().isVip()) {
            return false;
        }

        String itemCode = TemplateUtils.ttidLongToHex(ttid);
        PurchaseService service = IapManager3.getDefaultService();
        if (!service.isNeedToPurchase(itemCode)) {
            return false;
        }

        LocalInventory inventory = LocalInventory.getInstance();
        if (inventory.isPurchased(itemCode)) {
            return false;
        }

        // For an item code of ab12, the set product checked is "iap.template.ab12".
        if (inventory.isPurchased("iap.template." + itemCode)) {
            // 购买了iap.template.ttid（集合）
            return false;
        }

        IapItemType itemType = getLockType(ttid);
        if (itemType != null) {
            return !(inventory.isPurchased(itemType.getTemplate().getId())
                    || inventory.isPurchased(IapProductType.ALL_TEMPLATE.getId())
                    || inventory.isPurchased(IapProductType.PREMIUM_PACK.getId()));
        }
        return false;
    }

    /**
     * VIP users and ttids with a blank hex form never show a lock; the blank check also keeps an
     * empty code out of isTemplateLocked.
     */
    public static final boolean shouldShowLock(long ttidLong, boolean needServerCheck) {
        if (LocalInventory.getInstance().isVip()) {
            return false;
        }

        String ttidHex = TemplateUtils.ttidLongToHex(ttidLong);
        if (ttidHex == null || StringsKt.isBlank(ttidHex)) {
            return false;
        }

        boolean locked = LockIconHelper.instance.isTemplateLocked(ttidLong);
        // The server is asked only when requested and only when the local check found no lock; in
        // that case hasPurchased's result becomes the lock state.
        if (needServerCheck && !locked) {
            locked = IapManager3.getDefaultService().hasPurchased(ttidLong);
        }

        // 已通过广告解锁的主题模板不再显示锁
        if (locked && TemplateType.THEME.getValue().equals(IapManager3.getDefaultService().getItemTitle(ttidLong)) && AdServiceProxy.isTemplateUnlock(ttidLong)) {
            locked = false;
        }
        return locked;
    }

    /** The name VipPurchaseChecker uses for shouldShowLock. */
    public static final boolean isNeedLock(long ttidLong, boolean needServerCheck) {
        return shouldShowLock(ttidLong, needServerCheck);
    }

    /**
     * Null or blank input yields no icon; any other hex string is converted to a long and run
     * through getLockIcon.
     */
    public static final Drawable getLockIconByHex(String ttidHex) {
        if (ttidHex == null || StringsKt.isBlank(ttidHex)) {
            return null;
        }
        return getLockIcon(TemplateUtils.ttidHexStrToLong(ttidHex));
    }

    /**
     * Maps the item title from IapManager3 to a purchase type. THEME and THEME_MV both map to
     * theme, FILTER and EFFECT_FILTER both map to filter, and SUBTITLE splits on whether the ttid
     * is animated text. A null ttid or an unmatched title yields null.
     */
    public final IapItemType getLockType(Long ttid) {
        if (ttid == null) return null;

        String tag = IapManager3.getInstance().getItemTitle(ttid);
        if (TemplateType.THEME.getValue().equals(tag) || TemplateType.THEME_MV.getValue().equals(tag)) {
            return IapItemType.theme;
        } else if (TemplateType.BACKGROUND.getValue().equals(tag)) {
            return IapItemType.customBg;
        } else if (TemplateType.STICKER.getValue().equals(tag)) {
            return IapItemType.sticker;
        } else if (TemplateType.TRANSITION.getValue().equals(tag)) {
            return IapItemType.transition;
        } else if (TemplateType.SUBTITLE.getValue().equals(tag)) {
            return TemplateIdUtil.isAnimatedText(ttid) ? IapItemType.animatedText : IapItemType.subtitle;
        } else if (TemplateType.FX.getValue().equals(tag)) {
            return IapItemType.effects;
        } else if (TemplateType.FONT.getValue().equals(tag)) {
            return IapItemType.font;
        } else if (TemplateType.FILTER.getValue().equals(tag) || TemplateType.EFFECT_FILTER.getValue().equals(tag)) {
            return IapItemType.filter;
        }
        return null;
    }

    /**
     * An item is ad-locked only when the service reports it expired and none of the ALL,
     * PREMIUM_PACK or AD products has been bought.
     */
    public final boolean isAdLockedTemplate(long ttid) {
        PurchaseService iap = IapManager3.getDefaultService();
        if (iap.isExpired(ttid)) {
            // 购买了ALL、PACK或广告解锁权益时不显示广告锁
            LocalInventory inventory = LocalInventory.getInstance();
            return !(inventory.isPurchased(IapProductType.ALL.getId())
                    || inventory.isPurchased(IapProductType.PREMIUM_PACK.getId())
                    || inventory.isPurchased(IapProductType.AD.getId()));
        }
        return false;
    }
}
