/*
 * Holds one goods item and applies it through HomeHelpView.setGoods when run, so the update can be
 * deferred to whoever executes it.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;

class HomeHelpViewItemRunnable implements Runnable {
    private final HomeHelpView helpView;
    private final GoodsItem goods;

    public HomeHelpViewItemRunnable(HomeHelpView helpView, GoodsItem goods) {
        this.helpView = helpView;
        this.goods = goods;
    }

    @Override
    public void run() {
        helpView.setGoods(goods);
    }
}
