/*
 * Supplies the product id lists that the Google pay client requests through SkuProvider.
 * getInAppSkus always returns the two permanent package ids. It adds the premium goods ids from
 * CoinIapManager only when the user is not a trial user and the build is not internal. getSubSkus
 * returns the monthly and yearly ids followed by any extra subscription ids not already present.
 */
package com.taltalia.myeditor.module.iap.billing2;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.billing.CoinIapManager;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.plugin.payclient.google.SkuProvider;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class IapProductIdProvider implements SkuProvider {

    /**
     * Static, so one list is shared by every provider instance.
     */
    private static List<String> extraSubscriptionIds = new ArrayList<>();


    @Override
    public List<String> getInAppSkus() {
        List<String> productIds = new ArrayList<>();
        if (IapManager2.getInstance().isTrialUser() || VersionInfo.getInstance().isInternalBuild()) {
            productIds.add(IapProductType.PERMANENT_PACKAGE.getId());
            productIds.add(IapProductType.PERMANENT_PACKAGE_NEW.getId());
        } else {
            productIds.add(IapProductType.PERMANENT_PACKAGE.getId());
            productIds.add(IapProductType.PERMANENT_PACKAGE_NEW.getId());
            List<String> premiums = CoinIapManager.INSTANCE.getPremiumGoodsIds();
            if (premiums != null && !premiums.isEmpty()) {
                productIds.addAll(premiums);
            }
        }
        return productIds;
    }

    @Override
    public List<String> getSubSkus() {
        ArrayList<String> list = new ArrayList<>();
        list.add("video_premium_month");
        list.add("video_premium_year");
        // The contains check drops duplicates and keeps the first occurrence's position.
        for (String id : extraSubscriptionIds) {
            if (!list.contains(id)) {
                list.add(id);
            }
        }
        return list;
    }
}
