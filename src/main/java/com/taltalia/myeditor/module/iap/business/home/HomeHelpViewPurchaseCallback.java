/*
 * Adapts HomeHelpView.onGoodsFetched to Kotlin's three-argument function type for use as a
 * purchase goods callback. It casts the raw arguments to goods item, source and error info and
 * returns the view's result.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;

class HomeHelpViewPurchaseCallback implements kotlin.jvm.functions.Function3 {
    private final HomeHelpView helpView;

    public HomeHelpViewPurchaseCallback(HomeHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public Object invoke(Object goods, Object goodsSource, Object errorInfo) {
        return helpView.onGoodsFetched((GoodsItem) goods, (GoodsSource) goodsSource, (ErrorInfo) errorInfo);
    }

}
