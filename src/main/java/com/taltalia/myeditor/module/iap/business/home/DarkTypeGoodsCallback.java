/*
 * Adapts the three-argument Kotlin function passed to the goods loader to
 * DarkTypeAnimationListener.onGoodsLoaded. The arguments are cast in order to item, source and
 * error info, so a wrongly typed argument throws ClassCastException.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import kotlin.jvm.functions.Function3;

class DarkTypeGoodsCallback implements Function3 {

    private final DarkTypeAnimationListener owner;

    public DarkTypeGoodsCallback(DarkTypeAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object first, Object second, Object third) {
        return owner.onGoodsLoaded((GoodsItem) first, (GoodsSource) second, (ErrorInfo) third);
    }
}
