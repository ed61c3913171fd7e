/*
 * Chooses which goods id the home purchase flow offers. A list reaches it in one of two ways: from
 * VipGoodsLoader.fetchGoods, whose callback resolves the Single built by observeGoodsId, or from
 * GoodsLoader.requestGoods, which reports through GoodsListListener into the cached goodsList.
 * pickGoodsId is the shared selection rule. If the list is empty it falls back to a plan list,
 * then prefers a goods whose product has discount text, and otherwise takes the first entry.
 * getDefaultGoodsId reads only the cache, so it depends on loadPurchaseGoods having delivered a
 * result, or on vipGoodsConfigs being non-null.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.text.TextUtils;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsLoader;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;

import java.util.List;

public class HomeGoodsLoader {
    /**
     * Passed as the from argument to every GoodsLoader call and to pickGoodsId from instance
     * methods; the static fetch path passes 1 instead.
     */
    private int from = 4;
    private List<GoodsItem> goodsList;
    private List<VipGoodsConfig> vipGoodsConfigs;

    /*
        for purchase page
     */
    void onGoodsLoaded(List goodsList, boolean loaded) {
        LogUtilsV2.e("onRenderConfigLoaded 购买页 " + goodsList.toString());
        // Replaces the cache even with an empty list, and the loaded flag is not consulted; an
        // empty cache makes getDefaultGoodsId try building from vipGoodsConfigs.
        this.goodsList = goodsList;
    }

    static void loadGoodsAsync(final io.reactivex.SingleEmitter emitter) throws Exception {
        VipGoodsLoader.fetchGoods(450, 1, new kotlin.jvm.functions.Function3() {
            public kotlin.Unit onConfigLoaded(List<? extends GoodsItem> goodsItems, GoodsSource source, ErrorInfo errorInfo) {

                LogUtilsV2.e( "onRenderConfigLoaded 投放使用 " + goodsItems.toString());

                try {
                    // An exception from picking or emitting is printed here and not handed to the
                    // emitter.
                    emitter.onSuccess(pickGoodsId((List) goodsItems, 1));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns null where the Kotlin function type expects Unit.
                return null;
            }

            @Override
            public Object invoke(Object goodsItems, Object source, Object errorInfo) {
                return onConfigLoaded((List) goodsItems, (GoodsSource) source, (ErrorInfo) errorInfo);
            }
        });

    }

    public static String pickGoodsId(List<GoodsItem> goodsItems, int from) {
        String targetGoodsId = null;

        // A null or empty input falls back to the plan list built for from; if that is also empty,
        // statistics record that no goods exist and null is returned.
        if (goodsItems == null || goodsItems.isEmpty()) {
            goodsItems = GoodsLoader.buildPlanList(from);
        }

        if (goodsItems == null || goodsItems.isEmpty()) {
            IapStatistics.setHasGoods(false);
            return null;
        }

        IapStatistics.setHasGoods(true);

        String tmp;
        ProductItem productItem;
        for (GoodsItem goodsItem : goodsItems) { // the last one with discount text is picked
            if (goodsItem == null || TextUtils.isEmpty(goodsItem.goodsId)) {
                continue;
            }
            tmp = goodsItem.goodsId;

            // Each id is looked up through the primary IAP callbacks; a missing product or one
            // without discount text leaves the choice unchanged. Example: A with discount, B
            // without, C with discount yields C.
            productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(tmp);
            if (productItem != null) {
                if (productItem.hasDiscountText()) {
                    targetGoodsId = tmp;
                }
            }
        }

        if (targetGoodsId == null) {
            // Reached when no product has discount text: the first list entry's id is returned.
            targetGoodsId = goodsItems.get(0).goodsId;
        }

        return targetGoodsId;
    }

    public static io.reactivex.Single<String> observeGoodsId() {
        return io.reactivex.Single.create(GoodsLoadSubscriber.INSTANCE);
    }

    public String getDefaultGoodsId() {
        // Only runs with configs present and nothing cached. It builds a list from the configs,
        // then drops it again if it yields no id, so the next call rebuilds.
        if (vipGoodsConfigs != null && (goodsList == null || goodsList.isEmpty())) {
            goodsList = GoodsLoader.buildGoodsList(vipGoodsConfigs, from);

            if (TextUtils.isEmpty(pickGoodsId(goodsList, from))) {
                goodsList = null;
            }
        }

        // pickGoodsId runs again here, so the goods statistic is set on every call.
        return pickGoodsId(goodsList, from);
    }

    public void loadPurchaseGoods() {
        GoodsListListener listener = new GoodsListListener(this);
        // The result arrives later through GoodsListListener, so getDefaultGoodsId sees the list
        // only after that callback.
        GoodsLoader.requestGoods(450, listener, null,from);
    }

}
