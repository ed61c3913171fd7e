/*
 * Runnable that GoodsCallback posts to the main thread to publish goods when the first item has no
 * countdown or no recorded request time.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import java.util.List;

class ShowListTask implements Runnable {
    private final List items;
    private final GoodsCallback owner;

    public ShowListTask(GoodsCallback callback, List items) {
        owner = callback;
        this.items = items;
    }

    @Override
    public void run() {
        owner.publishGoodsList(items);
    }
}
