/*
 * Picks which home products object to build for a caller from the user's state in IapManager2:
 * trial users and the final fallback get BaseSubscriptionProducts, paid users get
 * HuaweiPremiumProducts, and users in China get ChinaHomeBusiness.
 */
package com.taltalia.myeditor.module.iap;

import com.taltalia.myeditor.module.iap.business.home.BaseSubscriptionProducts;
import com.taltalia.myeditor.module.iap.business.home.ChinaHomeBusiness;
import com.taltalia.myeditor.module.iap.business.home.HuaweiPremiumProducts;
import com.taltalia.myeditor.module.iap.business.home.VipHomeData;

public class HomeServiceFactory {

    public static VipHomeData createBusiness(String from) {
        boolean showMaxOff30 = IapManager2.getInstance().isTrialUser();
        // Checked first, so a user who is both trial and paid gets the base products.
        if (showMaxOff30) {
            return new BaseSubscriptionProducts(from);
        }
        if (IapManager2.getInstance().isPaidUser()) {
            return new HuaweiPremiumProducts(from);
        }
        if (IapManager2.getInstance().isInChina()) {
            return new ChinaHomeBusiness(from);
        }
        return new BaseSubscriptionProducts(from);
    }
}
