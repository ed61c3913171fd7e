/*
 * Forwards each goods result from a GoodsResultCallback to HomeGoodsLoader.onGoodsLoaded, which
 * caches the list; the loaded flag is passed through unchanged.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.GoodsResultCallback;

import java.util.List;

class GoodsListListener implements GoodsResultCallback {
    private final HomeGoodsLoader home;

    public GoodsListListener(HomeGoodsLoader home) {
        this.home = home;
    }

    @Override
    public void onGoodsResult(List goods, boolean loaded) {
        home.onGoodsLoaded(goods, loaded);
    }

}
