/*
 * Adds two subscription product entries to the base product map and reports their map keys as the
 * monthly and yearly product ids.
 */
package com.taltalia.myeditor.module.iap.business.home;

import java.util.Map;

public class HuaweiPremiumProducts extends BaseSubscriptionProducts {

    public HuaweiPremiumProducts(final String environmentDataFileName) {
        super(environmentDataFileName);
    }

    @Override
    public Map<String, Object> getProductIds() {
        // Both entries go into whatever map the superclass returns, and put overwrites any
        // existing entry under the same key.
        Map<String, Object> productIds = super.getProductIds();
        productIds.put("android_huawei_lite_premium_platinum_monthly_id", "Monthly_VIP_Membership_New");
        productIds.put("android_huawei_lite_premium_platinum_yearly_id", "Yearly_VIP_Membership_New");
        return productIds;
    }

    @Override
    public String getMonthlyProductId() {
        return "android_huawei_lite_premium_platinum_monthly_id";
    }

    @Override
    public String getYearlyProductId() {
        return "android_huawei_lite_premium_platinum_yearly_id";
    }
}
