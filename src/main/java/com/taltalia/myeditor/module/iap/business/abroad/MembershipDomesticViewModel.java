/*
 * Backs the membership purchase screen by holding its state in LiveData: the sorted product list,
 * the coupon for the selected product, the pay-button text, the goods description and the Alipay
 * and WeChat channel lists. The screen loads goods and channels, then calls selectGoods, which
 * stores the product and at once looks up its coupon. updatePaymentText and updateGoodsDescription
 * derive text from that selection and do nothing until one exists. Coupon data reaches couponData
 * on two paths, synchronously on selection and asynchronously through loadCoupon, so whichever
 * writes last wins.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.VipStatus;
import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.taltalia.myeditor.module.iap.business.product.ItemHeader;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.PayChannelUtils;
import com.taltalia.myeditor.module.iap.utils.PriceUtils;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会员购买页面的ViewModel
 */
public class MembershipDomesticViewModel extends AndroidViewModel {

    /**
     * Holds the product list in the order set by loadGoodsList; it stays unset if the product
     * source returns null.
     */
    private final MutableLiveData<List<ProductItem>> goodsListData = new MutableLiveData<>();
    /**
     * A null value means the selected product has no coupon, which updatePaymentText treats as
     * paying the full amount.
     */
    private final MutableLiveData<CouponInfo> couponData = new MutableLiveData<>();
    /**
     * Written only by updatePaymentText, so it keeps its last text until a product is selected and
     * that method runs again.
     */
    private final MutableLiveData<String> paymentTextData = new MutableLiveData<>();

    /** 支付宝支付channel */
    private final MutableLiveData<List<String>> alipayChannels = new MutableLiveData<>();
    /** 微信支付channel */
    private final MutableLiveData<List<String>> wxChannels = new MutableLiveData<>();

    private final MutableLiveData<String> goodsDescriptionData = new MutableLiveData<>();
    /**
     * Read once from the launch bundle; null when the bundle or the key is missing.
     */
    private String renewDefaultGoodsId;

    /** 支付类型 */
    private int payType;

    public MembershipDomesticViewModel(Application application) {
        super(application);
    }

    /**
     * A null bundle is ignored and leaves renewDefaultGoodsId null; a bundle without the key also
     * gives null from getString.
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            renewDefaultGoodsId = bundle.getString("vip_renew_default_goods_id");
            Log.i("MembershipDomestic", "[init] goods id: " + getRenewDefaultGoodsId());
        }
    }

    /**
     * 设置支付类型
     *
     * @param payType 支付类型
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 获取VIP状态的文本
     *
     * @return the spannableString
     */
    public SpannableString getVipStatusText() {
        // The state picks one of three texts: active shows the valid-until date, inactive shows
        // the expired text, and any other state falls through to the no-VIP text.
        int state = VipStatus.getValidState();
        Log.i("MembershipDomestic", "[getVipStatus] " + VipStatus.getValidDate());
        if (VipStatus.isActiveState(state)) {
            return new SpannableString(getApplication().getString(
                    R.string.xiaoying_str_iap_valid_until_time, VipStatus.getValidDate()));
        } else if (VipStatus.isInactiveState(state)) {
            return new SpannableString(getApplication().getString(
                    R.string.iap_vip_renew_out_of_date));
        }

        return new SpannableString(getApplication().getString(R.string.xiaoying_str_vip_no_vip));
    }

    /**
     * 加载优惠券
     */
    public void loadCoupon() {
        // The callback ignores isSuccess and reads the coupon for whatever product is selected
        // when it fires, so a failed load still publishes the cached result, possibly null.
        CouponManager.loadCoupons(new CouponManager.CouponCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                CouponInfo coupon = CouponManager.getCoupon(getGoodsId());
                // postValue can be called from any thread, so this works whichever thread runs the
                // callback, but the value reaches observers later than setValue would.
                couponData.postValue(coupon);
            }
        });
    }

    /**
     * 获取支付宝渠道
     *
     * @return the LiveData
     */
    public LiveData<List<String>> getAlipayChannels() {
        return alipayChannels;
    }

    /**
     * 获取微信渠道
     *
     * @return the LiveData
     */
    public LiveData<List<String>> getWxChannels() {
        return wxChannels;
    }

    /**
     * 获取商品描述
     *
     * @return the LiveData
     */
    public LiveData<String> getGoodsDescription() {
        return goodsDescriptionData;
    }

    /**
     * 获取续费默认商品ID
     *
     * @return the string
     */
    public String getRenewDefaultGoodsId() {
        return renewDefaultGoodsId;
    }

    /**
     * 加载支付相关的渠道
     */
    public void loadPaymentChannels() {
        // Channels are read only after init; both lists use setValue, so this must run on the main
        // thread.
        PayChannelUtils.init();
        List<String> alipayChannels = PayChannelUtils.getChannels("alipay");
        this.alipayChannels.setValue(alipayChannels);
        List<String> wxChannels = PayChannelUtils.getChannels("wx");
        this.wxChannels.setValue(wxChannels);
    }

    /**
     * 是否有优惠券
     *
     * @return the boolean
     */
    public boolean hasCoupon() {
        // Asks CouponManager directly, while hasCouponValue reads the cached LiveData; the two can
        // disagree until selectGoods or the loadCoupon callback updates couponData.
        return CouponManager.getCoupon(getGoodsId()) != null;
    }

    /**
     * 是否有优惠券值
     *
     * @return the boolean
     */
    public boolean hasCouponValue() {
        return couponData.getValue() != null;
    }

    /**
     * 获取优惠券code
     *
     * @return the string
     */
    public String getCouponCode() {
        // Reads couponData twice; gives null when no coupon is held.
        return couponData.getValue() == null ? null : couponData.getValue().code;
    }

    /**
     * 加载商品列表
     */
    public void loadGoodsList() {
        // Collections.sort reorders the returned list in place, ascending by getOrder; for example
        // orders 3, 1, 2 end up as 1, 2, 3.
        List<ProductItem> list = IapService.getInstance().getPrimaryCallbacks().getProductList();
        if (list != null) {
            Collections.sort(list, new Comparator<ProductItem>() {
                @Override
                public int compare(ProductItem o1, ProductItem o2) {
                    return o1.getOrder() - o2.getOrder();
                }
            });
            goodsListData.setValue(list);
        }
    }

    /**
     * 获取支付类型
     *
     * @return the int
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 获取选择的商品的ID
     *
     * @return the string
     */
    public String getSelectedGoodsId() {
        return selectedGoods == null ? null : selectedGoods.getId();
    }

    /**
     * 获取选择的商品对象
     *
     * @return the ProductItem
     */
    public ProductItem getSelectedGoods() {
        return selectedGoods;
    }

    /**
     * 获取支付渠道
     *
     * @return the string
     */
    public String getPayChannel() {
        // Only payType 5 and 6 map to a channel; any other value, including the default 0 before
        // setPayType is called, gives null.
        if (payType == 5) {
            return "wx";
        } else if (payType == 6) {
            return "alipay";
        }

        return null;
    }

    /**
     * 更新支付文本
     */
    public void updatePaymentText() {
        // 获取优惠券信息
        CouponInfo couponInfo = couponData.getValue();
        // 获取选择的商品信息
        ProductItem goods = getSelectedGoods();

        // Without a selected product there is no amount, so the previous payment text is kept.
        if (goods == null) return;

        String price;
        // With a coupon the coupon computes the shown price from the raw amount; without one the
        // amount is only formatted by PriceUtils.
        if (couponInfo != null) {
            price = couponInfo.getDiscountedPrice(goods.getAmount());
            Log.i("MembershipDomestic", "[updatePaymentText] coupon: " + price);
        } else {
            price = PriceUtils.formatPrice(goods.getAmount());
            Log.i("MembershipDomestic", "[updatePaymentText] null: " + price);
        }

        paymentTextData.setValue(getApplication().getString(R.string.xiaoying_str_pay_yuan_immediately, price));
    }


    /**
     * 构造一个支付头部对象
     *
     * @return the ItemHeader
     */
    public ItemHeader buildPayInfo() {
        // A fresh header is built on each call from the current VIP state, asset service and login
        // state; nothing about it is stored in this ViewModel.
        ItemHeader header = new ItemHeader();
        header.setSubtitle(getVipStatusText());

        // 是否是会员
        boolean vip = IapServiceHolder.getAssetsService().isVip();
        header.setVip(vip);

        // 获取用户信息
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
        // The logged-in nickname becomes the badge; with no user the not-logged-in string is used
        // instead.
        String title = userInfo == null ?
                getApplication().getString(R.string.xiaoying_str_not_login) : userInfo.nickname;
        header.setBadge(title);
        return header;
    }


    /**
     * 更新商品的描述信息
     */
    public void updateGoodsDescription() {
        ProductItem goods = getSelectedGoods();
        // With nothing selected the previous description is kept.
        if (goods != null) {
            goodsDescriptionData.setValue(goods.getDescription());
        }
    }

    /**
     * 获取商品ID
     *
     * @return the string
     */
    public String getGoodsId() {
        // Coupon lookups key on this value and receive null when nothing is selected.
        ProductItem selected = getSelectedGoods();
        return selected != null ? selected.getId() : null;
    }

    /**
     * 获取选择的商品信息
     *
     * @return the string
     */
    public String getSelectedGoodsLabel() {
        ProductItem selected = getSelectedGoods();
        // customText is optional, and either a missing selection or missing customText gives null.
        if (selected != null && selected.customText != null) {
            return selected.customText.labelCustom;
        }

        return null;
    }

    /**
     * 获取选择的子信息
     *
     * @return the string
     */
    public String getSelectedGoodsSubLabel() {
        ProductItem selected = getSelectedGoods();
        if (selected != null && selected.customText != null) {
            return selected.customText.descCustom;
        }

        return null;
    }


    /**
     * 获取商品列表信息
     *
     * @return the LiveData
     */
    public LiveData<List<ProductItem>> getGoodsList() {
        return goodsListData;
    }

    /**
     * 获取优惠券信息
     *
     * @return the LiveData
     */
    public LiveData<CouponInfo> getCouponData() {
        return couponData;
    }

    /**
     * 获取支付文本
     *
     * @return the LiveData
     */
    public LiveData<String> getPaymentText() {
        return paymentTextData;
    }

    /**
     * Set only by selectGoods; null until the first selection, and every getter of the selection
     * returns null until then.
     */
    private ProductItem selectedGoods;
    /**
     * 选择商品
     *
     * @param selected the selected
     */
    public void selectGoods(ProductItem selected) {
        // The coupon is refreshed synchronously on each selection so it matches the new product;
        // the pay text only follows once updatePaymentText is called afterwards.
        selectedGoods = selected;
        setCoupon(CouponManager.getCoupon(getGoodsId()));
    }

    /**
     * 获取价格参数
     *
     * @return the String
     */
    public String getPrice() {
        // Returns the product's own price string, whereas updatePaymentText works from getAmount.
        return selectedGoods == null ? null : selectedGoods.getPrice();
    }

    /**
     * 设置优惠券信息
     *
     * @param coupon the couponInfo
     */
    public void setCoupon(CouponInfo coupon) {
        // setValue must run on the main thread; a later postValue from the loadCoupon callback can
        // still replace the value set here.
        couponData.setValue(coupon);
    }
}
