/*
 * Takes the goods list that VipGoodsLoader delivers, filters it through ProductViewModel, and
 * publishes the result to the view model's goodsLiveData on the Android main thread through small
 * Runnable tasks that call back into the publish methods. When the first remaining item has a
 * countdown and a request time is recorded, it stores the time left on the view model, or starts a
 * cache-cleaning reload instead when the offer has nearly run out.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import android.util.Log;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

class GoodsCallback implements Function3<List<? extends GoodsItem>, GoodsSource, ErrorInfo, Unit> {

    final ProductViewModel viewModel;
    /**
     * Page id from loadGoods; its string form is the key into VipGoodsLoader.lastRequestTimes.
     */
    final int goodsType;

    GoodsCallback(ProductViewModel viewModel, int type) {
        this.viewModel = viewModel;
        this.goodsType = type;
    }


    final void publishGoodsList(List goodsList) {
        viewModel.goodsLiveData.setValue(goodsList);
    }

    final void publishVipGoodsList(List goodsList) {
        viewModel.goodsLiveData.setValue(goodsList);
    }

    final void publishEmptyGoodsList(List emptyList) {
        viewModel.goodsLiveData.setValue(emptyList);
    }

    @Override
    public Unit invoke(List<? extends GoodsItem> data, GoodsSource source, ErrorInfo error) {
        try {
            Log.i("AbroadViewModel", "[onRenderConfigLoaded] size: " + data.size());
            final List<GoodsItem> goodsList = viewModel.filterAvailableGoods((List<GoodsItem>) data);
            Long lastTime = VipGoodsLoader.lastRequestTimes.get(String.valueOf(goodsType));
            if (goodsList.isEmpty()) {
                AndroidSchedulers.mainThread().scheduleDirect(new ShowEmptyListTask(this, goodsList));
                return null;
            }
            GoodsItem goodsItem = goodsList.get(0);
            if (lastTime != null && lastTime > 0 && goodsItem.remainingTime > 0) {
                // Time left is the item's remaining time counted from the last request. Example:
                // remainingTime 60000 with lastTime 59950 ms before now gives 50, which is at most
                // 100, so goods are reloaded with cleanCache true and nothing is published.
                viewModel.remainingMillis = (goodsItem.remainingTime + lastTime) - System.currentTimeMillis();
                if (viewModel.remainingMillis <= 100) {
                    viewModel.loadGoods(true);
                    return null;
                }
                IapStatistics.reportVipStatus(goodsItem.vipStatus);
                AndroidSchedulers.mainThread().scheduleDirect(new ShowVipListTask(this, goodsList));
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new ShowListTask(this, goodsList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
