/*
 * Groups store SKUs into VIP groups keyed by product ID and answers purchase questions about them.
 * Each group takes its SKU list from ProductSkuMap when the class loads. Purchase checks read the
 * current purchase list from IapService on every call, with no caching, and match purchase IDs
 * against a group's SKUs. The lookup methods map a SKU to its group, and the purchase methods
 * filter owned purchases down to those whose product ID falls in any group.
 */
package com.taltalia.myeditor.module.iap;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.business.product.VipProduct;
import com.taltalia.myeditor.module.iap.interceptor.IapService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SubGoodsGroupManager {

    /**
     * These fields are initialised in text order before the static block below runs, so the map is
     * filled with non-null groups.
     */
    private static final GoodsGroup goldMonthlyGroup = new GoodsGroup(
            VipProduct.GOLD_MONTHLY.getId(),
            ProductSkuMap.getSkus(VipProduct.GOLD_MONTHLY.getId())
    );
    private static final GoodsGroup goldYearlyGroup = new GoodsGroup(
            VipProduct.GOLD_YEARLY.getId(),
            ProductSkuMap.getSkus(VipProduct.GOLD_YEARLY.getId())
    );
    private static final GoodsGroup platinumWeeklyGroup = new GoodsGroup(
            VipProduct.PLATINUM_WEEKLY.getId(),
            ProductSkuMap.getSkus(VipProduct.PLATINUM_WEEKLY.getId())
    );
    private static final GoodsGroup platinumMonthlyGroup = new GoodsGroup(
            VipProduct.PLATINUM_MONTHLY.getId(),
            ProductSkuMap.getSkus(VipProduct.PLATINUM_MONTHLY.getId())
    );
    private static final GoodsGroup platinumHalfYearlyGroup = new GoodsGroup(
            VipProduct.PLATINUM_HALF_YEARLY.getId(),
            ProductSkuMap.getSkus(VipProduct.PLATINUM_HALF_YEARLY.getId())
    );
    private static final GoodsGroup platinumQuarterlyGroup = new GoodsGroup(
            VipProduct.PLATINUM_QUARTERLY.getId(),
            ProductSkuMap.getSkus(VipProduct.PLATINUM_QUARTERLY.getId())
    );
    private static final GoodsGroup platinumYearlyGroup = new GoodsGroup(
            VipProduct.PLATINUM_YEARLY.getId(),
            ProductSkuMap.getSkus(VipProduct.PLATINUM_YEARLY.getId())
    );
    private static final Map<String, GoodsGroup> groupsById;

    static {
        groupsById = new HashMap<>();
        groupsById.put(goldMonthlyGroup.groupId, goldMonthlyGroup);
        groupsById.put(goldYearlyGroup.groupId, goldYearlyGroup);
        groupsById.put(platinumWeeklyGroup.groupId, platinumWeeklyGroup);//增加周会员分组
        groupsById.put(platinumMonthlyGroup.groupId, platinumMonthlyGroup);
        groupsById.put(platinumHalfYearlyGroup.groupId, platinumHalfYearlyGroup);//增加半年会员分组
        groupsById.put(platinumQuarterlyGroup.groupId, platinumQuarterlyGroup);//增加季度会员分组
        groupsById.put(platinumYearlyGroup.groupId, platinumYearlyGroup);
    }

    /**
     * 查找SKU携带的VIP分组ID
     *
     * @param sku 产品SKU
     * @return VIP分组ID，为空即未找到
     */
    public static String findGroupIdBySku(String sku) {
        // An empty string, not null, means no group was found. Each registered SKU belongs to
        // exactly one group, so the HashMap's iteration order does not change the result.
        String targetGroup = "";
        for (String groupId : groupsById.keySet()) {
            GoodsGroup group = groupsById.get(groupId);
            if (group != null && group.skus.contains(sku)) {
                targetGroup = groupId;
                break;
            }
        }
        return targetGroup;
    }

    /**
     * 判断是否存在VIP分组
     *
     * @param groupId VIP分组ID
     * @return 是否存在分组
     */
    public static boolean containsGroup(String groupId) {
        return groupsById.containsKey(groupId);
    }

    /**
     * 判断当前VIP分组是否为有效购买
     *
     * @param groupId VIP分组ID
     * @return 是否有购买
     */
    /** Same as hasValidPurchase: the group holds a valid purchase. */
    public static boolean isPurchased(String groupId) {
        return hasValidPurchase(groupId);
    }

    /** Same as findGroupIdBySku: the VIP group of a purchased SKU, "" when none. */
    public static String getGoodsGroupId(String sku) {
        return findGroupIdBySku(sku);
    }

    /**
     * An unknown group ID gives false instead of throwing.
     */
    public static boolean hasValidPurchase(String groupId) {
        GoodsGroup group = groupsById.get(groupId);
        return group != null && group.hasPurchase();
    }

    /**
     * 判断是否为自动续费
     *
     * @param groupId VIP分组ID
     * @return 是否为自动续费
     */
    public static boolean isAutoRenew(String groupId) {
        // An unknown group ID gives false; otherwise the answer comes from scanning the live
        // purchase list.
        GoodsGroup group = groupsById.get(groupId);
        return group != null && group.isPurchaseAutoRenew();
    }

    public static List<String> getPurchasedSkus() {
        // Returns a new list each call, empty when nothing is owned.
        List<Purchase> ownedGoods = IapService.getInstance().getSecondaryCallbacks().getPurchaseList();
        if (ownedGoods == null || ownedGoods.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> platinumSkus = new ArrayList<>();
        for (Purchase purchase : ownedGoods) {
            // Purchases with item type "xyVip" or with no product ID are skipped before any group
            // is checked.
            if (purchase == null || TextUtils.equals(purchase.getItemType(), "xyVip") || TextUtils.isEmpty(purchase.getProductId())) {
                continue;
            }
            for (GoodsGroup group : groupsById.values()) {
                // A SKU sits in one group only, so each qualifying purchase adds its product ID
                // once. Two purchases of the same SKU add it twice.
                if (group.skus.contains(purchase.getProductId())) {
                    platinumSkus.add(purchase.getProductId());
                }
            }
        }
        return platinumSkus;
    }

    public static List<Purchase> getPurchasedGoods() {
        // Same filtering as getPurchasedSkus, but keeps the Purchase objects themselves.
        List<Purchase> ownedGoods = IapService.getInstance().getSecondaryCallbacks().getPurchaseList();
        if (ownedGoods == null || ownedGoods.isEmpty()) {
            return new ArrayList<>();
        }
        List<Purchase> platinum = new ArrayList<>();
        for (Purchase purchase : ownedGoods) {
            if (purchase == null || TextUtils.equals(purchase.getItemType(), "xyVip") || TextUtils.isEmpty(purchase.getProductId())) {
                continue;
            }
            for (GoodsGroup group : groupsById.values()) {
                if (group.skus.contains(purchase.getProductId())) {
                    platinum.add(purchase);
                }
            }
        }
        return platinum;
    }


    private static class GoodsGroup {
        final String groupId; // VIP分组ID
        final List<String> skus; // SKU列表

        GoodsGroup(String groupId, List<String> skus) {
            this.groupId = groupId;
            this.skus = skus;
        }

        boolean isPurchaseAutoRenew() {
            // Matching here uses purchase.getId(), not getProductId() as in the list methods
            // above.
            List<Purchase> ownedGoods = IapService.getInstance().getSecondaryCallbacks().getPurchaseList();
            if (ownedGoods == null || ownedGoods.isEmpty()) {
                Log.i("SubGoodsGroupMgr", "[isPurchaseAutoRenew] purchase list is empty");
                return false;
            }
            Log.i("SubGoodsGroupMgr", "[isPurchaseAutoRenew] size: " + ownedGoods.size());
            boolean isAutoRenew = false;
            for (Purchase purchase : ownedGoods) {
                if (purchase == null || !purchase.isValid()) {
                    continue;
                }
                if (!skus.contains(purchase.getId())) {
                    continue;
                }
                // The flag is overwritten for each matching valid purchase and the loop stops on
                // the first true. The result is true if any of them auto-renews; for example, a
                // non-renewing match followed by a renewing one gives true.
                isAutoRenew = purchase.isAutoRenewing();
                if (isAutoRenew) {
                    break;
                }
            }
            return isAutoRenew;
        }

        boolean hasPurchase() {
            List<Purchase> ownedGoods = IapService.getInstance().getSecondaryCallbacks().getPurchaseList();
            if (ownedGoods == null || ownedGoods.isEmpty()) {
                return false;
            }
            boolean hasPurchase = false;
            for (Purchase purchase : ownedGoods) {
                if (purchase == null || !purchase.isValid()) {
                    continue;
                }
                // True as soon as any valid purchase's ID is in this group's SKU list; invalid and
                // null entries are ignored.
                hasPurchase = skus.contains(purchase.getId());
                if (hasPurchase) {
                    break;
                }
            }
            return hasPurchase;
        }

    }

}
