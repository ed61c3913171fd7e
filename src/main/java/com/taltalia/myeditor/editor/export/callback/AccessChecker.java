package com.taltalia.myeditor.editor.export.callback;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

/**
 * Which export resolutions are paid features for this user. A resolution is "pro" (shown with the
 * lock and handled by the VIP export check) until its own HD product, the all-access product or
 * the premium pack has been bought.
 * Levels as the export menu passes them: 1 = 720p, 2 = 1080p, 4 = 2K, 5 = 4K; others are free.
 */
public final class AccessChecker {
    private AccessChecker() {
    }

    public static boolean isProResolution(int level) {
        IapProductType product = productOf(level);
        if (product == null) {
            return false;
        }
        return !isPurchased(product);
    }

    /**
     * "vip" when the all-access product or the premium pack is owned, "normal" otherwise (sent
     * with the export events).
     */
    public static String getAccessState() {
        try {
            boolean vip = IapServiceHolder.getAssetsService().isAnyPurchased(IapProductType.ALL.getId(),
                    IapProductType.PREMIUM_PACK.getId());
            return vip ? "vip" : "normal";
        } catch (RuntimeException e) {
            return "normal";
        }
    }

    static IapProductType productOf(int level) {
        switch (level) {
            case 1:
                return IapProductType.HD_720p;
            case 2:
                return IapProductType.HD_1080p;
            case 4:
                return IapProductType.HD_2k;
            case 5:
                return IapProductType.HD_4k;
            default:
                return null;
        }
    }

    private static boolean isPurchased(IapProductType product) {
        try {
            return IapServiceHolder.getAssetsService().isAnyPurchased(product.getId(),
                    IapProductType.ALL.getId(), IapProductType.PREMIUM_PACK.getId());
        } catch (RuntimeException e) {
            // Without the purchase service nothing counts as bought.
            return false;
        }
    }
}
