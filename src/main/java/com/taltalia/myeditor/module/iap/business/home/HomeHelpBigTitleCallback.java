/*
 * Adapts HomeHelpViewBigTitle.onGoodsLoaded to Kotlin's three-argument function type so it can
 * serve as a goods callback. The raw arguments are cast to goods item, source and error info, and
 * the view's result is returned.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;

class HomeHelpBigTitleCallback implements kotlin.jvm.functions.Function3 {
    private final HomeHelpViewBigTitle helpView;

    public HomeHelpBigTitleCallback(HomeHelpViewBigTitle helpView) {
        this.helpView = helpView;
    }

    @Override
    public Object invoke(Object goods, Object goodsSource, Object errorInfo) {
        return helpView.onGoodsLoaded((GoodsItem) goods, (GoodsSource) goodsSource, (ErrorInfo) errorInfo);
    }
}
