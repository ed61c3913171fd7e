/*
 * Runnable that GoodsCallback posts to the main thread when filtering leaves no goods; it
 * publishes that empty list.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import java.util.List;

class ShowEmptyListTask implements Runnable {
    private final List items;
    private final GoodsCallback owner;

    public ShowEmptyListTask(GoodsCallback callback, List items) {
        owner = callback;
        this.items = items;
    }

    @Override
    public void run() {
        owner.publishEmptyGoodsList(items);
    }
}
