/*
 * Connects the app's billing stack to a virtual-coin SDK. init configures that SDK with the
 * locale, the Google payment channel, the five premium coin SKU ids and the hostCallbacks
 * provider, and it also starts the user center. The SDK then calls back into hostCallbacks to list
 * coin products, start payments, refresh state and open app screens. Each payment goes through
 * pay, which raises the shared purchasing flag before handing the SKU to IapPurchaseManager.
 * PaymentResultHandler or ConsumeAfterPayCallback lowers the flag afterwards, and
 * PurchaseProcessor reads it to decide whether owned coin purchases get verified.
 */
package com.taltalia.myeditor.module.iap.billing;

import androidx.fragment.app.FragmentActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.mobile.platform.ucenter.UserCenter;
import com.taltalia.mobile.platform.ucenter.UserStatusListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.module.iap.IapPurchaseManager;
import com.taltalia.myeditor.module.iap.ModuleIapInputHelper;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.weldelix.eeyeful.EeyeFulConfig;
import com.weldelix.eeyeful.EeyeFulConfigBuilder;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.iap.PaymentChannel;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.iap.coin.model.SkuDetail;
import com.weldelix.eeyeful.iap.coin.pay.PayListener;
import com.weldelix.eeyeful.login.LoginManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

public final class CoinIapManager {
    /**
     * The single shared instance; all state below is static, so every caller sees the same flag
     * and lists.
     */
    public static final CoinIapManager INSTANCE;
    /**
     * True from pay until the payment fails or the consume callback runs;
     * PurchaseProcessor.splitOwned skips coin verification while it is set.
     */
    private static AtomicBoolean purchasing;
    private static final List<String> premiumGoodsIds;
    /**
     * Gold granted per premium SKU, matched by position: premiumGoodsIds.get(i) grants
     * goldAmounts.get(i), so both lists must keep the same length and order.
     */
    private static final List<Integer> goldAmounts;


    /**
     * Callbacks the SDK uses to reach the app; built once in the static block and handed to the
     * SDK in init.
     */
    private static final IapProvider hostCallbacks;

    private CoinIapManager() {
    }

    /**
     * Called only from hostCallbacks.startPayment after its network check; the flag is raised
     * before the purchase call so a splitOwned pass running meanwhile leaves coin purchases alone.
     */
    private final void pay(Context context, String skuId, PayListener purchaseListener) {
        purchasing.set(true);
        IapPurchaseManager.getInstance().purchaseByIds(context, skuId, null, (PayCallback) (new PaymentResultHandler(purchaseListener, skuId)));
    }


    /**
     * Exact, case-sensitive membership test against the five premium SKU ids; a null id gives
     * false.
     */
    public final boolean isPremiumGoods(String goodsId) {
        return premiumGoodsIds.contains(goodsId);
    }


    public final AtomicBoolean getPurchasing() {
        return purchasing;
    }

    public final List<String> getPremiumGoodsIds() {
        return premiumGoodsIds;
    }

    public final List<Integer> getGoldAmounts() {
        return goldAmounts;
    }

    /**
     * The SDK receives hostCallbacks and the premium product ids only through this call.
     */
    public final void init(Application app) {
        EeyeFulSdk sdk = EeyeFulSdk.instance;
        EeyeFulConfigBuilder factory = EeyeFulConfig.factory.newBuilder();
        VipPageHost inputHelper = ModuleIapInputHelper.getInstance();
        String countryCode = inputHelper.getCountryCode();
        factory = factory.withCountryCode(countryCode);
        String langCode = ModuleIapInputHelper.getInstance().getlangCode();
        // The zone code is passed empty; the configured product ids are the same list that
        // getSkuList walks.
        EeyeFulConfigBuilder builder = factory.withLanguageCode(langCode).withZoneCode("").withIapChannel(PaymentChannel.Google).withProductIds(premiumGoodsIds).withProvider(hostCallbacks);
        inputHelper = ModuleIapInputHelper.getInstance();
        // The SDK is built disabled when the helper reports a China locale; the rest of init still
        // runs.
        boolean enabled = !inputHelper.isInChina();
        sdk.init(builder.withEnabled(enabled).build());
        UserCenter.init((Context) app, (UserStatusListener) NoOpLoginListener.INSTANCE);
        // The token refresh uses the app version code and the zone resolved from the current user
        // info; its status goes to a listener that ignores it.
        UserCenter.refreshToken(String.valueOf(VersionInfo.getVersionCode()), LoginManager.INSTANCE.resolveUserZone(LoginManager.INSTANCE.getUserInfo()), (UserStatusListener) NoOpLogoutListener.INSTANCE);
    }

    static {
        INSTANCE = new CoinIapManager();
        purchasing = new AtomicBoolean(false);
        premiumGoodsIds = CollectionsKt.listOf(new String[]{"premium_asset_token_v1", "premium_asset_token_v2", "premium_asset_token_v3", "premium_asset_token_v4", "premium_asset_token_v5"});
        goldAmounts = CollectionsKt.listOf(new Integer[]{20, 60, 150, 280, 600});
        hostCallbacks = new IapProvider() {
            @Override
            public void showPayDialog(FragmentActivity act) {
                try {
                    // Opens a store page through a generic VIEW intent; if no activity can handle
                    // it, the exception is caught and an error toast is shown instead.
                    act.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps")));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show((Context) act, R.string.xiaoying_str_iap_error_tip, 0);
                }

            }

            @Override
            public void showRechargeDialog(FragmentActivity act) {
                // The app service may be absent, so the call is skipped on null; despite the
                // callback's name, this shows the user protocol.
                IAppService router = BizServiceManager.getService(IAppService.class);
                if (router != null) {
                    router.showUserProtocol(act.getApplication());
                }

            }

            @Override
            public String getLocalizedString(String key) {
                String text = ModuleIapInputHelper.getInstance().getLocalizedString(key);
                // A missing translation becomes an empty string, so the SDK never receives null
                // here.
                return text == null ? "" : text;
            }

            @Override
            public String getLanguage() {
                VipPageHost inputHelper = ModuleIapInputHelper.getInstance();
                // Answers with the helper's zone code.
                String zoneCode = inputHelper.getZoneCode();
                return zoneCode;
            }

            @Override
            public void startPayment(Context context, String skuId, PayListener purchaseListener) {
                // Checks connectivity on the application context; when offline it reports a cancel
                // without raising the purchasing flag, so there is nothing to reset.
                if (!NetworkUtils.isNetworkConnected((Context) AppContext.getApplication())) {
                    purchaseListener.onCancel();
                } else {
                    CoinIapManager.INSTANCE.pay(context, skuId, purchaseListener);
                }

            }

            @Override
            public List<CoinProduct> getSkuList() {
                Iterable premiumIds = (Iterable) CoinIapManager.INSTANCE.getPremiumGoodsIds();
                Collection products = (Collection) (new ArrayList());
                // The index tracks the position in premiumGoodsIds and advances even for skipped
                // ids, which keeps gold amounts aligned: if only the v3 id is found, it still gets
                // goldAmounts.get(2), which is 150.
                int index = 0;

                for (Object entry : premiumIds) {
                    // A negative index would mean int overflow; this guard follows Kotlin's
                    // indexed iteration and cannot trigger with five ids.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }

                    String productId = (String) entry;
                    IapService iapService = IapService.getInstance();
                    // SKUs not loaded into the provider warehouse return null and are left out, so
                    // the result can hold fewer than five products.
                    ProductItem item = (ProductItem) iapService.getProviderGoods().getGoods(productId);
                    CoinProduct product;
                    if (item != null) {
                        SkuDetail skuDetail = new SkuDetail(item.getId());
                        skuDetail.setCurrencyCode(item.getCurrencyCode());
                        // Price micros come from the item's amount, and the minimum quantity is
                        // fixed at 1.
                        skuDetail.setPriceMicros(item.getAmount());
                        skuDetail.setMinQuantity(1);
                        skuDetail.setPrice(item.getPrice());
                        skuDetail.setTitle(item.getGroupName());
                        product = new CoinProduct(productId, "eeyeful_virtual_gold", ((Number) CoinIapManager.INSTANCE.getGoldAmounts().get(index)).intValue(), skuDetail);
                    } else {
                        product = null;
                    }

                    if (product != null) {
                        products.add(product);
                    }
                    index++;
                }

                return (List) products;
            }

            @Override
            public Single<Boolean> isCoinRestored() {
                // Starts a purchase-state refresh and logs an empty event, then always emits true
                // after 3 seconds; the result does not depend on whether the refresh finished or
                // found anything.
                IapPurchaseManager.getInstance().refreshPurchaseState();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                UserBehaviorLog.onKVEvent("Dev_Eeyeful_Restore_Consume", hashMap);
                Single<Boolean> single = Single.just(true).delay(3L, TimeUnit.SECONDS);
                return single;
            }


            @Override
            public Single<Boolean> isVirtualGoldReady() {
                IapPurchaseManager.getInstance().refreshGoodsInfo();
                // After the same fixed 3-second wait, GoodsNotEmptyCheck turns the value into
                // whether the goods warehouse holds any item at that moment.
                Single<Boolean> single = Single.just(true).delay(3L, TimeUnit.SECONDS).map(GoodsNotEmptyCheck.INSTANCE);
                return single;
            }


            @Override
            public void logEvent(String eventKey, HashMap<String, String> eventMap) {
                // A null map is replaced by an empty one before logging.
                UserBehaviorLog.onKVEvent(eventKey, (eventMap != null) ? eventMap : new HashMap());
            }

            @Override
            public void showOrderDialog(FragmentActivity act) {
                BizServiceManager.getService(IAppService.class).showFeedBack(act);
            }

            @Override
            public void showCoinDialog(FragmentActivity act) {
                IAppService router = BizServiceManager.getService(IAppService.class);
                if (router != null) {
                    router.showPrivacyTerms(act.getApplication(), 0);
                }

            }

            @Override
            public void showSubscribeDialog(FragmentActivity act) {
                BizServiceManager.getService(IAppService.class).showEeyefulProtocol(act.getApplication());
            }
        };
    }
}
