/*
 * Supplies one business type's data to VipHomePresenter: a price replacement map, the monthly and
 * yearly goods ids and hint keys, and the privilege list.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem;

import java.util.List;
import java.util.Map;

public interface VipHomeData
{
    Map<String, Object>              getPriceReplacements();

    String                           getMonthlyHint();

    String                           getYearlyHint();

    String                           getMonthlyGoodsId();

    String                           getYearlyGoodsId();

    List<PrivilegeItem> getFunctionList();
}
