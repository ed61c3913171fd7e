/*
 * Declares the read-only entitlement queries of the IAP module. Each one returns a yes/no answer:
 * unlock tests keyed by item, template, key or code, account-wide VIP and permanent status, and
 * per-goods ownership, visibility and lifetime checks that take a goods id. Nothing declared here
 * buys or changes assets.
 */
package com.taltalia.myeditor.module.iap;

/**
 * 资产服务
 */
public interface AssetsService {

    // =====================================资产判断相关（不包含购买等操作）=====================================

    boolean isUnlockedByItem(String item);

    boolean isUnlockedByTemplate(String template);

    boolean isUnlockedByKey(String key);

    boolean isUnlockedByCode(String code);

    /**
     * Takes any number of keys, so several can be tested in one call; the result for an empty call
     * is left to the implementation.
     */
    boolean hasAnyOf(String... keys);

    boolean isVip();

    boolean isPermanent();

    // Members the callers of IapServiceHolder.getAssetsService() use; LocalInventory answers them
    // from the purchases and products the billing chain hands it.

    boolean isVipFree(String goodsId);

    boolean isPurchased(String goodsId);

    boolean isAnyPurchased(String... goodsIds);

    boolean isGoodsPurchased(String goodsId);

    boolean isGoodsOwned(String goodsId);

    boolean isItemOwned(String goodsId);

    boolean isOwned(String goodsId);

    boolean hasRight(String goodsId);

    boolean hasAccess(String goodsId);

    boolean isUnlocked(String goodsId);

    boolean hasGoods(String goodsId);

    boolean isLifetimeGoods(String goodsId);

    boolean isAdUnlockable(String goodsId);

    boolean isHidden(String goodsId);
}
