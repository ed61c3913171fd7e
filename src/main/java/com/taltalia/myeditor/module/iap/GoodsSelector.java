/*
 * Picks one goods ID to offer from a statically cached goods list, based on the current VIP state.
 * loadPreferredGoodsId first tries the cache and answers at once on a hit. On a miss it asks
 * IapManager2 for the list, replaces the cache with a copy and selects again. Selection walks the
 * entries in list order and stops at the first match: a type-1 entry when the member is active and
 * within its day threshold, a type-2 entry when inactive, and a type-3 entry when neither.
 */
package com.taltalia.myeditor.module.iap;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.VipStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品筛选器
 */
public final class GoodsSelector {
    /**
     * 缓存的产品列表
     */
    private static List<GoodsEntry> cachedGoods;

    /**
     * 加载首选产品ID
     *
     * @param callback 回调函数
     */
    public static void loadPreferredGoodsId(final SelectionCallback callback) {
        String goodsId = selectGoodsId();
        if (TextUtils.isEmpty(goodsId)) {
            IapManager2.getInstance().loadGoodsList(new GoodsListCallback() {
                @Override
                public void onGoodsLoaded(List<GoodsEntry> goods) {
                    cachedGoods = new ArrayList<>(goods);
                    if (null != callback) {
                        // If the freshly loaded list has no matching entry, the callback receives
                        // null and no further load is tried.
                        callback.onGoodsIdSelected(selectGoodsId());
                    }
                }
            });
        } else if (null != callback) {
            // A cache hit calls back on the caller's thread before the method returns.
            callback.onGoodsIdSelected(goodsId);
        }
    }

    private static String selectGoodsId() {
        if (null == cachedGoods || cachedGoods.isEmpty()) {
            return null;
        }
        String preferredId = null;
        int status = VipStatus.getValidState();
        for (GoodsEntry entry : cachedGoods) {
            if (null == entry) {
                continue;
            }
            if (entry.isTypeOne()) {
                if (VipStatus.isActiveState(status)) {
                    // minThreshold defaults to Integer.MAX_VALUE, so a type-1 entry without
                    // setThreshold matches any active member; with threshold 7 it is skipped at 10
                    // remaining days and chosen at 5.
                    if (entry.minThreshold >= VipStatus.getRemainingDays()) {
                        preferredId = entry.goodsId;
                    }
                }
            } else if (entry.isTypeTwo()) {
                if (VipStatus.isInactiveState(status)) {
                    preferredId = entry.goodsId;
                }
            } else if (entry.isTypeThree()) {
                // Type 3 covers every state that is neither active nor inactive.
                if (!VipStatus.isInactiveState(status) && !VipStatus.isActiveState(status)) {
                    preferredId = entry.goodsId;
                }
            }
            // The first entry that matches wins, so the order of the list is the priority order.
            if (!TextUtils.isEmpty(preferredId)) {
                break;
            }
        }
        return preferredId;
    }

    /**
     * 产品LIST回调
     */
    public interface GoodsListCallback {

        /**
         * 产品列表加载
         *
         * @param goodsList 产品列表
         */
        void onGoodsLoaded(List<GoodsEntry> goodsList);
    }

    /**
     * Goods entries built from the app's goods config (AppCallback.loadGoodsEntries).
     */
    public interface EntriesCallback {
        void onEntriesLoaded(List<GoodsEntry> entries);
    }

    /**
     * 选择回调
     */
    public interface SelectionCallback {

        /**
         * 选择产品SKU
         *
         * @param goodsId 产品ID
         */
        void onGoodsIdSelected(String goodsId);
    }

    /**
     * 产品项
     */
    public static class GoodsEntry {
        private final int type;
        private final String goodsId;
        /**
         * 会员剩余有效时间的阈值
         */
        private int minThreshold = Integer.MAX_VALUE;

        public GoodsEntry(int type, String goodsId) {
            this.type = type;
            this.goodsId = goodsId;
        }

        /**
         * @return 是否为类型1
         */
        private boolean isTypeOne() {
            return 1 == type;
        }

        /**
         * @return 是否为类型2
         */
        private boolean isTypeTwo() {
            return 2 == type;
        }

        /**
         * @return 是否为类型3
         */
        private boolean isTypeThree() {
            return 3 == type;
        }

        public void setThreshold(int value) {
            minThreshold = value;
        }
    }
}
