/*
 * Holds one goods item and applies it through HomeHelpViewBigTitle.setGoods when run, so the
 * update can be deferred to whoever executes the runnable.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;

class HomeHelpBigTitleItemRunnable implements Runnable {
    private final HomeHelpViewBigTitle helpView;
    private final GoodsItem goods;

    public HomeHelpBigTitleItemRunnable(HomeHelpViewBigTitle helpView, GoodsItem goods) {
        this.helpView = helpView;
        this.goods = goods;
    }

    @Override
    public void run() {
        helpView.setGoods(goods);
    }
}
