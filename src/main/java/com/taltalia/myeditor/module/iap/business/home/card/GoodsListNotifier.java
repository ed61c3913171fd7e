/*
 * Runnable that GoodsLoader posts to the Android main thread. It delivers a raw goods list to a
 * GoodsListCallback, keeping both captured until it runs.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import java.util.List;

class GoodsListNotifier implements Runnable {
    private final GoodsListCallback callback;
    private final List goodsList;

    public GoodsListNotifier(GoodsListCallback callback, List list) {
        this.callback = callback;
        this.goodsList = list;
    }

    @Override
    public void run() {
        GoodsLoader.notifyGoodsLoaded(callback, goodsList);
    }
}
