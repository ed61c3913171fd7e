/*
 * Backs the subscription screen: it loads goods through VipGoodsLoader with a GoodsCallback,
 * filters them against what the user already owns or auto-renews, and exposes the result as
 * LiveData. GoodsCallback writes goodsLiveData and remainingMillis back into this object.
 * Page-element styles are collected into pageElements, either at once from IapManager2 or later
 * through NavigatorAdapter. It also builds the header with nickname and VIP state, and tracks the
 * selected goods, which must be set before setGoodsState is called.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsLoader;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ItemHeader;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductViewModel extends AndroidViewModel {
    /**
     * Written by the GoodsCallback tasks on the main thread, read through getGoodsData.
     */
    final MutableLiveData<List<GoodsItem>> goodsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Long> expiryLiveData = new MutableLiveData<>();
    private GoodsItem selectedGoods;
    /**
     * Style entries of the subscription page only; filled by getPageElementConfig or
     * addSubscriptionElements and searched by getElementStyle.
     */
    private final List<PageElementResp.PageElementInfo> pageElements = new ArrayList<>();
    /**
     * Set by GoodsCallback from the first item's remaining time and the last request time.
     */
    public long remainingMillis;

    /** Time left (ms) of the current offer; the pro item's countdown starts from it. */
    public long getCountDownTime() {
        return remainingMillis;
    }

    public ProductViewModel(Application application) {
        super(application);
    }

    public GradientDrawable createRoundedBackground(String color) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes x and y radii for top-left, top-right, bottom-right and
        // bottom-left in turn, so three corners get 3dp and the bottom-left corner stays square.
        drawable.setCornerRadii(new float[]{
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(3.0F),
                DimenUtils.dpToPx(0.0F),
                DimenUtils.dpToPx(0.0F),
        });
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public boolean isNotOwned(String skuId) {
        return !isOwned(skuId);
    }

    /**
     * 获取用户信息
     */
    public ItemHeader buildUserProfile() {
        ItemHeader data = new ItemHeader();
        data.setVip(IapServiceHolder.getAssetsService().isVip());
        data.setBadge(getNickName());
        data.setSubtitle(getVipStatusText());
        return data;
    }

    public void reloadGoods() {
        loadGoods(false);
    }

    public boolean isOwned(String skuId) {
        return IapServiceHolder.getAssetsService().isOwned(skuId);
    }

    public boolean isPermanentVip() {
        return IapServiceHolder.getAssetsService().isPermanent();
    }

    /**
     * If IapManager2 already holds elements, the list is filled now; otherwise they are requested
     * and arrive later through NavigatorAdapter. In both cases matches are appended to
     * pageElements.
     */
    public void getPageElementConfig() {
        List<PageElementResp.PageElementInfo> pageElements = IapManager2.getInstance().getPageElements();
        if (pageElements != null) {
            for (PageElementResp.PageElementInfo element : pageElements) {
                if ("subscription_page".equals(element.pageKey)) {
                    this.pageElements.add(element);
                }
            }
        } else {
            NavigatorAdapter callback = new NavigatorAdapter(this);
            GoodsLoader.requestPageElements(new String[]{"subscription_page"}, callback);
        }

    }

    public void loadGoods(boolean cleanCache) {
        // The same id selects the page and, inside GoodsCallback, the last-request time.
        int pageId = VersionInfo.getInstance().isHuaweiBuild() ? 570 : 450;
        int resultLimit = 3;
        VipGoodsLoader.fetchGoods(pageId, resultLimit, new GoodsCallback(this, pageId), cleanCache);
    }

    public boolean isPayFailure(PayResult payResult) {
        // A result counts as failed only when it reports no success itself and IapManager3 does
        // not report it as paid either.
        return !payResult.isSuccess() && !IapManager3.getInstance().isPaySuccess(payResult);
    }

    public void setSelectedGoods(GoodsItem goods) {
        selectedGoods = goods;
    }

    /**
     * True when any of the five platinum products is on auto-renew.
     */
    public boolean hasAnyPlatinumPlan() {
        return SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_MONTHLY.getId())
                || SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_YEARLY.getId())
                || SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_WEEKLY.getId())
                || SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_HALF_YEARLY.getId())
                || SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_QUARTERLY.getId());
    }

    public boolean hasYearlyPlatinum() {
        return SubGoodsGroupManager.isAutoRenew(IapProductType.PLATINUM_YEARLY.getId());
    }

    /**
     * Example with a non-permanent user auto-renewing monthly platinum: input A (in yearlySkus), B
     * (not owned), C (owned) gives [A, C]. Permanent VIP gives an empty list, yearly platinum
     * keeps owned items only, and no platinum keeps everything. Input order is kept.
     */
    final List<GoodsItem> filterAvailableGoods(List<GoodsItem> items) {
        final List<GoodsItem> goodsList = new ArrayList<>();
        // Queried once, while the permanent and yearly checks below are queried again for every
        // item.
        final boolean hasAnyPlatinum = hasAnyPlatinumPlan();
        for (GoodsItem goods : items) {
            String skuId = goods.goodsId;
            if (isPermanentVip()) {
                break;
            }
            if (hasYearlyPlatinum()) {
                if (isOwned(skuId)) {
                    goodsList.add(goods);
                }
                continue;
            }

            if (hasAnyPlatinum) {
                if (isInSpecialList(skuId) || isOwned(skuId)) {
                    goodsList.add(goods);
                }
                continue;
            }

            goodsList.add(goods);
        }
        return goodsList;
    }

    /**
     * Raw list from the callback; each element is cast to PageElementInfo, so any other type
     * throws ClassCastException. A null list is ignored.
     */
    final void addSubscriptionElements(List elements) {
        if (elements != null) {
            for (Object element : elements) {
                PageElementResp.PageElementInfo info = (PageElementResp.PageElementInfo) element;
                if ("subscription_page".equals(info.pageKey)) {
                    pageElements.add(info);
                }
            }
        }
    }

    /**
     * Returns the style content of the first element with this key whose content is non-empty;
     * matches with empty content are passed over, and null means no match.
     */
    public String getElementStyle(String styleElementKey) {
        if (pageElements != null) {
            for (PageElementResp.PageElementInfo element : pageElements) {
                if (styleElementKey.equals(element.elementKey)) {
                    if (!TextUtils.isEmpty(element.styleContent)) {
                        return element.styleContent;
                    }
                }
            }
        }
        return null;
    }

    private String getVipStatusText() {
        boolean isPermanentVip = isPermanentVip();
        boolean activeVip = IapServiceHolder.getAssetsService().isVip();

        // Permanent VIP shows the lifetime text; otherwise the text depends on whether VIP is
        // active.
        int resId = R.string.xiaoying_str_vip_all_life_use;
        if (!isPermanentVip) {
            resId = activeVip ? R.string.xiaoying_str_vip_in_use : R.string.xiaoying_str_vip_membership_not_vip;
        }
        return getApplication().getString(resId);
    }

    private String getNickName() {
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
        if (userInfo == null) {
            // Without a logged-in user, the text depends on whether community support is on.
            int stringRes = IapManager2.getInstance().isCommunitySupport() ? R.string.xiaoying_str_not_login : R.string.xiaoying_str_vip_user;
            return getApplication().getString(stringRes);
        }
        return userInfo.nickname;
    }

    public boolean isInSpecialList(String skuId) {
        return PremiumSkuConstants.yearlySkus.contains(skuId);
    }

    /**
     * Needs setSelectedGoods to have been called with a non-null item first, otherwise this throws
     * NullPointerException.
     */
    public void setGoodsState(int permanent) {
        selectedGoods.permanent = permanent;
    }

    public LiveData<List<GoodsItem>> getGoodsData() {
        return goodsLiveData;
    }

    public LiveData<Long> getExpiryTime() {
        return expiryLiveData;
    }

    public String getSelectedGoodsId() {
        return selectedGoods == null ? null : selectedGoods.goodsId;
    }

    public GoodsItem getSelectedGoods() {
        return selectedGoods;
    }
}
