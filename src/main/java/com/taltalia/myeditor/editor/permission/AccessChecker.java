/*
 * Maps an access type code to the in-app purchase products that unlock it and asks the assets
 * service whether any one of them has been bought.
 */
package com.taltalia.myeditor.editor.permission;

import android.content.Context;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

public class AccessChecker {

    public static boolean isAccessGranted(Context context, AccessParam accessType) {

        // Codes other than "A2" and "C1", including AccessParam's empty default, always return
        // false; calling equals on the literal keeps a null type from throwing.
        if("A2".equals(accessType.type)){
            return IapServiceHolder.getAssetsService().isAnyPurchased(IapProductType.ALL.getId(),
                    IapProductType.PREMIUM_PACK.getId(),IapProductType.DURATION_LIMIT.getId());
        } else if("C1".equals(accessType.type)){
            return IapServiceHolder.getAssetsService().isAnyPurchased(IapProductType.WATER_MARK.getId(),
                    IapProductType.ALL.getId(),IapProductType.PREMIUM_PACK.getId());
        }
        return false;
    }

}
