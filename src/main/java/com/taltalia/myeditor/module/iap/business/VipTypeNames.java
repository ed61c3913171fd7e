/*
 * Maps VIP type codes 5 to 8 to fixed name strings. getVipTypeName returns null for any other
 * code, as SparseArray.get does for a missing key.
 */
package com.taltalia.myeditor.module.iap.business;

import android.util.SparseArray;

public class VipTypeNames {
    private static final SparseArray<String> vipTypeNames = new SparseArray<String>();

    static {
        vipTypeNames.put(5, "vip_month");
        vipTypeNames.put(6, "vip_year");
        vipTypeNames.put(7, "vip_normal");
        vipTypeNames.put(8, "vip_subscription");
    }

    public static String getVipTypeName(int vipType) {
        return vipTypeNames.get(vipType);
    }

}
