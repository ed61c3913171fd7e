/*
 * Runnable that GoodsCallback posts to the main thread to publish goods after the countdown is
 * stored and the VIP status is reported.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import java.util.List;

class ShowVipListTask implements Runnable {
    private final List items;
    private final GoodsCallback owner;

    public ShowVipListTask(GoodsCallback callback, List items) {
        owner = callback;
        this.items = items;
    }

    @Override
    public void run() {
        owner.publishVipGoodsList(items);
    }
}
