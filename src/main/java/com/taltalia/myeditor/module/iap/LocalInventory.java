package com.taltalia.myeditor.module.iap;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.product.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 本地资产库: the goods the user owns (purchases confirmed by the store or the server) and the goods
 * on sale, as the billing chain last reported them. Every VIP, purchase and unlock question of
 * the app (IapServiceHolder.getAssetsService()) is answered from here. Nothing is owned until a
 * purchase is set, so with no store reachable every check answers "not bought".
 */
public final class LocalInventory implements AssetsService {

    private static volatile LocalInventory instance;

    /** Item types under which the store and the server report VIP subscriptions. */
    private static final Set<String> SUBSCRIPTION_TYPES = new HashSet<>();

    /** Goods that make the user VIP for as long as the purchase is valid. */
    private static final Set<String> VIP_GOODS = new HashSet<>();

    /** Goods bought once and owned for ever. */
    private static final Set<String> LIFETIME_GOODS = new HashSet<>();

    static {
        SUBSCRIPTION_TYPES.add("subs");
        SUBSCRIPTION_TYPES.add("xyVip");
        LIFETIME_GOODS.add(IapProductType.PERMANENT_PACKAGE.getId());
        LIFETIME_GOODS.add(IapProductType.PERMANENT_PACKAGE_NEW.getId());
        VIP_GOODS.addAll(LIFETIME_GOODS);
        VIP_GOODS.add(IapProductType.ALL.getId());
        VIP_GOODS.add(IapProductType.PREMIUM_PACK.getId());
        VIP_GOODS.add(IapProductType.PLATINUM_WEEKLY.getId());
        VIP_GOODS.add(IapProductType.PLATINUM_MONTHLY.getId());
        VIP_GOODS.add(IapProductType.PLATINUM_QUARTERLY.getId());
        VIP_GOODS.add(IapProductType.PLATINUM_HALF_YEARLY.getId());
        VIP_GOODS.add(IapProductType.PLATINUM_YEARLY.getId());
        VIP_GOODS.addAll(PremiumSkuConstants.yearlySkus);
        VIP_GOODS.addAll(PremiumSkuConstants.monthlySkus);
        VIP_GOODS.addAll(PremiumSkuConstants.weeklySkus);
        VIP_GOODS.addAll(PremiumSkuConstants.halfYearlySkus);
        VIP_GOODS.addAll(PremiumSkuConstants.quarterlySkus);
    }

    /** Owned goods by lower-cased goods id. */
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    /** Goods on sale by goods id. */
    private final Map<String, ProductItem> products = new LinkedHashMap<>();

    /** Goods unlocked for now by a rewarded ad. */
    private final Set<String> adUnlocked = new HashSet<>();

    private LocalInventory() {
    }

    public static LocalInventory getInstance() {
        if (instance == null) {
            synchronized (LocalInventory.class) {
                if (instance == null) {
                    instance = new LocalInventory();
                }
            }
        }
        return instance;
    }

    private static String key(String goodsId) {
        return goodsId == null ? "" : goodsId.toLowerCase(Locale.US);
    }

    // ================================ filled by the billing chain ================================

    /**
     * Replaces the owned goods with the purchases the store or the server reported. Invalid
     * purchases are kept (so getPurchases shows them) but unlock nothing.
     */
    public synchronized void setPurchases(List<Purchase> list) {
        purchases.clear();
        if (list != null) {
            for (Purchase purchase : list) {
                if (purchase != null && purchase.getId() != null) {
                    purchases.put(key(purchase.getId()), purchase);
                }
            }
        }
    }

    public synchronized void setProducts(List<ProductItem> list) {
        products.clear();
        if (list != null) {
            for (ProductItem item : list) {
                if (item != null && item.getId() != null) {
                    products.put(item.getId(), item);
                }
            }
        }
    }

    /** Records that a rewarded ad unlocked the goods (until the app restarts). */
    public synchronized void addAdUnlock(String goodsId) {
        if (!TextUtils.isEmpty(goodsId)) {
            adUnlocked.add(key(goodsId));
        }
    }

    // ======================================= reading =======================================

    public synchronized List<Purchase> getPurchases() {
        return Collections.unmodifiableList(new ArrayList<>(purchases.values()));
    }

    public synchronized ProductItem getProduct(String goodsId) {
        return goodsId == null ? null : products.get(goodsId);
    }

    /**
     * The valid VIP purchase that lasts longest (a lifetime purchase wins), or null when the user
     * is not VIP.
     */
    public synchronized Purchase getCurrentPurchase() {
        Purchase best = null;
        for (Purchase purchase : purchases.values()) {
            if (!isVipPurchase(purchase)) {
                continue;
            }
            if (LIFETIME_GOODS.contains(purchase.getId())) {
                return purchase;
            }
            if (best == null || purchase.getValidTimeMillis() > best.getValidTimeMillis()) {
                best = purchase;
            }
        }
        return best;
    }

    public Purchase getVipPurchase() {
        return getCurrentPurchase();
    }

    private static boolean isVipPurchase(Purchase purchase) {
        if (purchase == null || !purchase.isValid()) {
            return false;
        }
        return VIP_GOODS.contains(purchase.getId())
                || SUBSCRIPTION_TYPES.contains(purchase.getItemTypeForGoogle());
    }

    private synchronized boolean owns(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return false;
        }
        Purchase purchase = purchases.get(key(goodsId));
        return purchase != null && purchase.isValid();
    }

    // ==================================== AssetsService ====================================

    @Override
    public synchronized boolean isVip() {
        for (Purchase purchase : purchases.values()) {
            if (isVipPurchase(purchase)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean isPermanent() {
        for (String goodsId : LIFETIME_GOODS) {
            if (owns(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** A VIP function is free for a user who holds a valid VIP purchase. */
    @Override
    public boolean isVipFree(String goodsId) {
        return isVip();
    }

    @Override
    public boolean isPurchased(String goodsId) {
        return owns(goodsId);
    }

    @Override
    public boolean isAnyPurchased(String... goodsIds) {
        if (goodsIds == null) {
            return false;
        }
        for (String goodsId : goodsIds) {
            if (owns(goodsId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasAnyOf(String... keys) {
        return isAnyPurchased(keys);
    }

    @Override
    public boolean isGoodsPurchased(String goodsId) {
        return owns(goodsId);
    }

    @Override
    public boolean isGoodsOwned(String goodsId) {
        return owns(goodsId);
    }

    @Override
    public boolean isItemOwned(String goodsId) {
        return owns(goodsId);
    }

    @Override
    public boolean isOwned(String goodsId) {
        return owns(goodsId);
    }

    /** A right comes from the goods themselves, from VIP, or from a rewarded-ad unlock. */
    @Override
    public boolean hasRight(String goodsId) {
        return owns(goodsId) || isVip() || isAdUnlockable(goodsId);
    }

    @Override
    public boolean hasAccess(String goodsId) {
        return hasRight(goodsId);
    }

    @Override
    public boolean isUnlocked(String goodsId) {
        return hasRight(goodsId);
    }

    @Override
    public boolean isUnlockedByItem(String item) {
        return hasRight(item);
    }

    @Override
    public boolean isUnlockedByTemplate(String template) {
        return TextUtils.isEmpty(template) ? false : hasRight("iap.template." + template);
    }

    @Override
    public boolean isUnlockedByKey(String key) {
        return hasRight(key);
    }

    @Override
    public boolean isUnlockedByCode(String code) {
        return hasRight(code);
    }

    @Override
    public synchronized boolean hasGoods(String goodsId) {
        return goodsId != null && products.containsKey(goodsId);
    }

    @Override
    public boolean isLifetimeGoods(String goodsId) {
        return goodsId != null && LIFETIME_GOODS.contains(goodsId);
    }

    @Override
    public synchronized boolean isAdUnlockable(String goodsId) {
        return !TextUtils.isEmpty(goodsId) && adUnlocked.contains(key(goodsId));
    }

    /** No goods are hidden from the premium pages in this build. */
    @Override
    public boolean isHidden(String goodsId) {
        return false;
    }
}
