/*
 * Loads VIP goods configs, either from the provider's local cache or by a forced server request,
 * and turns them into GoodsItem lists for a callback that receives the list, its GoodsSource and
 * an ErrorInfo. buildRequest builds the request from the effective language, the country code and
 * the organic or non-organic channel. fetchGoods chooses between cache and network, and both paths
 * meet in dispatchResult. dispatchResult picks server-configured or default goods, writes failures
 * into ErrorCodeHolder, and reports page views for cache sources. prefetchGoods warms configs for
 * several model codes, and setUp installs a listener that fills the shared lastRequestTimes map
 * and forwards events to tracking.
 */
package com.taltalia.myeditor.module.iap.goods;

import android.content.Context;
import android.text.TextUtils;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsCallback;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsRequestListener;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsResult;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.mobile.componnent.qviapservice.goods.IapGoodsConfigProvider;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.mobile.platform.iap.model.VipGoodsReq;
import com.taltalia.mobile.platform.iap.model.VipGoodsReqV2;
import com.taltalia.myeditor.module.iap.ModuleIapInput;
import com.taltalia.myeditor.module.iap.ModuleIapInputHelper;
import com.taltalia.myeditor.module.iap.ModuleIapOutputHelper;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.report.ErrorCodeHolder;
import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.billing2.GoodsRequester;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;
import com.galtafen.framework.ApkInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * VIP商品数据加载/刷新入口。
 * <p>
 * 负责封装{@link IapGoodsConfigProvider#getGpGoodsCfgWithCallback}的数据转换和分发。
 */
public final class VipGoodsLoader {

    public static final VipGoodsLoader INSTANCE = new VipGoodsLoader();

    /**
     * Captured once in the constructor. Both resolve methods delegate to this builder.
     */
    private final GoodsListBuilder dataSource;

    /** 按 modelCode 记录最近一次请求的时间戳 */
    public static final Map<String, Long> lastRequestTimes = new LinkedHashMap<>();

    private VipGoodsLoader() {
        dataSource = GoodsListBuilder.INSTANCE;
    }

    /**
     * fetchGoods passes its own isLifetimeMode as pageId and its pageId as pageType. A pageType of
     * 2 selects the first-card path, which uses default goods whenever no server goods qualify.
     */
    private final void dispatchResult(
        int pageId,
        int pageType,
        com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource type,
        List<? extends VipGoodsConfig> result,
        com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo errorInfo,
        Function3<? super List<? extends GoodsItem>, ? super GoodsSource, ? super ErrorInfo, Unit> listCallback
    ) {
        String tag;
        String requestStatus;
        boolean isFirstCardPage = pageType == 2;
        List<Pair<GoodsItem, Boolean>> originDataList;
        // For pageId 550, an empty result yields an empty list and a blank tag, and no error is
        // recorded.
        if ((result == null || result.isEmpty()) && pageId == 550) {
            originDataList = CollectionsKt.emptyList();
            tag = "";
        } else if (result == null || result.isEmpty()) {
            // The incoming errorInfo is stored first. It may be null on the cache path, and the
            // branch below can overwrite it.
            ErrorCodeHolder.setErrorInfo(errorInfo);
            if (ModuleIapOutputHelper.getInstance().hasPurchasedGoods()) {
                originDataList = isFirstCardPage
                    ? resolveDefaultGoods(pageType, true)
                    : resolveGoods(result, pageType, false);
                tag = "defaultsku_with_gpprice_2";
            } else {
                // With no purchased goods, pageType is marked with code 1 and a synthetic 9999
                // error replaces the stored one. The callback still receives the original
                // errorInfo.
                ErrorCodeHolder.getErrorCodeMap().put(pageType, 1);
                ErrorCodeHolder.setErrorInfo(new com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo(9999, "no_gp_list"));
                originDataList = isFirstCardPage
                    ? resolveDefaultGoods(pageType, true)
                    : resolveGoods(result, pageType, false);
                tag = "defaultsku_with_defaultprice_2";
            }
        } else {
            if (ModuleIapOutputHelper.getInstance().hasPurchasedGoods()) {
                // 只保留本地已有商品详情的配置
                List<VipGoodsConfig> pricedConfigs = new ArrayList<>();
                // A config counts only if the primary billing callbacks already have a product for
                // its goodsId. This filter only chooses the branch.
                for (VipGoodsConfig element : result) {
                    if (IapService.getInstance().getPrimaryCallbacks().getProduct(element.goodsId) != null) {
                        pricedConfigs.add(element);
                    }
                }
                if (!pricedConfigs.isEmpty()) {
                    // The full result is passed on, not pricedConfigs. fromDefault is true only on
                    // the first-card page.
                    originDataList = isFirstCardPage
                        ? resolveGoods(result, pageType, true)
                        : resolveGoods(result, pageType, false);
                    tag = "serversku_with_gpprice";
                } else {
                    originDataList = isFirstCardPage
                        ? resolveDefaultGoods(pageType, true)
                        : resolveGoods(result, pageType, false);
                    tag = "defaultsku_with_gpprice";
                }
            } else {
                ErrorCodeHolder.getErrorCodeMap().put(pageType, 1);
                ErrorCodeHolder.setErrorInfo(new com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo(9999, "no_gp_list"));
                originDataList = isFirstCardPage
                    ? resolveDefaultGoods(pageType, true)
                    : resolveGoods(result, pageType, false);
                tag = "defaultsku_with_defaultprice";
            }
        }
        // 组装商品数据列表
        List<Pair<GoodsItem, Boolean>> nonNullDataList = CollectionsKt.filterNotNull(originDataList);
        // Each pair's Boolean is dropped. Only the GoodsItem reaches the callback.
        List<GoodsItem> goodsItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullDataList, 10));
        for (Pair<GoodsItem, Boolean> element : nonNullDataList) {
            goodsItems.add(element.getFirst());
        }
        List<GoodsItem> goodsData = CollectionsKt.toMutableList(goodsItems);
        // Page-view reporting happens only for these three cache sources. Any other source skips
        // straight to the callback.
        boolean isCacheResult = type == com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource.SERVER_CACHE
                || type == com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource.EXPIRED_CACHE
                || type == com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource.NONE_CACHE;
        if (isCacheResult) {
            // On pageType 2 only the first item is reported. If goodsData is empty, listOf(null)
            // filters down to an empty list.
            List<GoodsItem> listOf = 2 == pageType ? CollectionsKt.listOf(CollectionsKt.firstOrNull(goodsData)) : goodsData;
            List<GoodsItem> itemGroups = CollectionsKt.filterNotNull(listOf);
            List<String> goodIds;
            if (result != null) {
                // extract goodsId from VipGoodsConfig list
                goodIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
                for (VipGoodsConfig element : result) {
                    goodIds.add(element.goodsId);
                }
            } else {
                // A null result reports null ids rather than an empty list.
                goodIds = null;
            }
            SubscriptionReporter.reportGoodsFrom(pageType, itemGroups, goodIds);
            IapGoodsConfigProvider provider = IapGoodsConfigProvider.INSTANCE;
            String pageName = SubscriptionReporter.INSTANCE.getPageName(pageType);
            boolean isNonOrganic = com.taltalia.myeditor.router.app.AppServiceProxy.isNonOrganic();
            List<GoodsItem> flatData = CollectionsKt.filterNotNull(goodsData);
            List<String> goodIds2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flatData, 10));
            for (GoodsItem goodsItem : flatData) {
                goodIds2.add(goodsItem.goodsId);
            }
            String currentMediaSource = com.taltalia.myeditor.router.app.AppServiceProxy.getCurMediaSource();
            // The request state maps as follows: null gives "requesting", true gives "success",
            // false gives "failed".
            Boolean requestState = GoodsRequester.Companion.getCachedResult();
            if (requestState == null) {
                requestStatus = "requesting";
            } else if (Intrinsics.areEqual((Object) requestState, (Object) true)) {
                requestStatus = "success";
            } else {
                // For a Boolean, only true and false remain at this point, so this throw is never
                // reached.
                if (!Intrinsics.areEqual((Object) requestState, (Object) false)) throw new NoWhenBranchMatchedException();
                requestStatus = "failed";
            }
            provider.reportPageView(pageName, isNonOrganic, type, goodIds2, currentMediaSource, tag, requestStatus);
        }
        // Runs on every path, including the 550 case, with nulls removed and the original
        // errorInfo.
        listCallback.invoke(CollectionsKt.filterNotNull(goodsData), type, errorInfo);
    }

    /**
     * The result may be null or empty here, because dispatchResult also calls this when nothing
     * came back.
     */
    public List<Pair<GoodsItem, Boolean>> resolveGoods(
        List<? extends VipGoodsConfig> result,
        int pageType,
        boolean fromDefault
    ) {
        return dataSource.buildGoodsList(result, pageType, fromDefault);
    }

    public List<Pair<GoodsItem, Boolean>> resolveDefaultGoods(
        int pageType,
        boolean isFreeTrialEnabled
    ) {
        return dataSource.defaultGoodsList(pageType, isFreeTrialEnabled);
    }

    /**
     * isLifetimeMode goes unchanged into the request's fourth field. prefetchGoods passes 0 only
     * to reuse the country, language and channel.
     */
    private final VipGoodsReq buildRequest(int isLifetimeMode) {
        Locale current = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(current, "Locale.getDefault()");
        String language = current.getLanguage();
        ISettingRouter settingRouter = BizServiceManager.getService(ISettingRouter.class);
        // An app-set locale wins over the system language, unless its value is empty or "default"
        // in any case.
        if (settingRouter != null) {
            LocaleModel userSetLang = settingRouter.getAppSettedLocaleModel(com.jaldeno.support.ktx.CoreKt.getApp());
            if (userSetLang != null
                    && !TextUtils.isEmpty(userSetLang.value)
                    && !StringsKt.equals("default", userSetLang.value, true)) {
                language = userSetLang.value;
            }
        }
        // 中文需要区分简繁体
        if (Intrinsics.areEqual("zh", language)) {
            // The script comes from the first system locale even when "zh" came from the app
            // setting. For example, "zh" with script "Hans" gives "zh-Hans", and a locale with no
            // script gives "zh-".
            Locale locale = androidx.core.os.LocaleListCompat.getDefault().get(0);
            Intrinsics.checkNotNullExpressionValue(locale, "locale");
            language = locale.getLanguage() + "-" + locale.getScript();
        }

        ModuleIapInput iap = ModuleIapInputHelper.getInstance();
        Intrinsics.checkNotNullExpressionValue(iap, "ModuleIapInputHelper.getInstance()");
        String countryCode = iap.getCountryCode();
        // Non-organic users get platform 3 and a fineChannel from the current media source.
        // Everyone else gets platform 2 and no fineChannel.
        int platform = AppServiceProxy.isNonOrganic() ? 3 : 2;
        VipGoodsReq req = new VipGoodsReq(countryCode, language, platform, isLifetimeMode);
        if (AppServiceProxy.isNonOrganic()) {
            req.fineChannel = AppServiceProxy.getCurMediaSource();
        }
        return req;
    }

    public static final void fetchGoods(
        int isLifetimeMode,
        int pageId,
        Function3<? super List<? extends GoodsItem>, ? super GoodsSource, ? super ErrorInfo, Unit> onResult
    ) {
        fetchGoods$default(isLifetimeMode, pageId, onResult, false, 8, null);
    }

    /**
     * 获取VIP商品列表数据；forceRefresh 为 false 时直接使用本地缓存的配置。
     */
    public static final void fetchGoods(
        int isLifetimeMode,
        int pageId,
        Function3<? super List<? extends GoodsItem>, ? super GoodsSource, ? super ErrorInfo, Unit> onResult,
        boolean forceRefresh
    ) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        // The forced path hands a GoodsCallback to the provider, and results reach onResult only
        // when the provider invokes it.
        if (forceRefresh) {
            IapGoodsConfigProvider.INSTANCE.getGpGoodsCfgWithCallback(
                CoreKt.getApp(),
                INSTANCE.buildRequest(isLifetimeMode),
                true,
                new GoodsCallback() {
                    @Override
                    public void onResult(GoodsSource resultType, List<? extends VipGoodsConfig> data, ErrorInfo errorInfo) {
                        Intrinsics.checkNotNullParameter(resultType, "resultType");
                        // isLifetimeMode and pageId shift into dispatchResult's pageId and
                        // pageType slots.
                        INSTANCE.dispatchResult(isLifetimeMode, pageId, resultType, data, errorInfo, onResult);
                    }
                }
            );
            return;
        }
        IapGoodsConfigProvider provider = IapGoodsConfigProvider.INSTANCE;
        Context app = CoreKt.getApp();
        VipGoodsReq req = INSTANCE.buildRequest(isLifetimeMode);
        // The cache path queries the provider's stored config and dispatches in this same call.
        GoodsResult result = provider.queryCachedConfig(app, req);
        GoodsSource resultType = result.getResultType();
        List<? extends VipGoodsConfig> dataList = result.getDataList();
        // No ErrorInfo exists on this path, so null flows to ErrorCodeHolder and to the callback.
        INSTANCE.dispatchResult(isLifetimeMode, pageId, resultType, dataList, null, onResult);
    }

    /**
     * Kotlin 默认参数桥接方法：mask 含 8 时 forceRefresh 取 false。
     */
    public static /* synthetic */ void fetchGoods$default(
        int isLifetimeMode, int pageId, Function3 onResult, boolean forceRefresh, int mask, Object marker
    ) {
        // Bit 8 stands for the fourth parameter, so when it is set forceRefresh is false whatever
        // was passed.
        if ((mask & 8) != 0) {
            forceRefresh = false;
        }
        fetchGoods(isLifetimeMode, pageId, onResult, forceRefresh);
    }

    public static final void fetchFirstGoods(
        final Function3<? super GoodsItem, ? super GoodsSource, ? super ErrorInfo, Unit> onResult
    ) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        // Uses 410 as pageId and 2 as pageType, so it reads from the cache on the first-card path
        // and passes on only the first item, or null for a null or empty list.
        fetchGoods$default(410, 2, new Function3<List<? extends GoodsItem>, GoodsSource, ErrorInfo, Unit>() {
            @Override
            public Unit invoke(List<? extends GoodsItem> list, GoodsSource resultType, ErrorInfo errorInfo) {
                Intrinsics.checkNotNullParameter(resultType, "resultType");
                GoodsItem goodsItem = list != null ? CollectionsKt.firstOrNull(list) : null;
                onResult.invoke(goodsItem, resultType, errorInfo);
                return Unit.INSTANCE;
            }
        }, false, 8, null);
    }

    public static final void prefetchGoods() {
        VipGoodsReq req = INSTANCE.buildRequest(0);
        IapGoodsConfigProvider iapGoodsConfigProvider = IapGoodsConfigProvider.INSTANCE;
        Context app = CoreKt.getApp();
        int[] goodsModelCodeList;
        ApkInfoProvider apkInfoProvider = ApkInfoProvider.getIns();
        Intrinsics.checkNotNullExpressionValue(apkInfoProvider, "ApkInfoProvider.getIns()");
        // When ApkInfoProvider flags the build, only model code 570 is fetched. Otherwise 410, 450
        // and 550 are fetched in one request.
        if (apkInfoProvider.isHuaweiBuild()) {
            goodsModelCodeList = new int[]{570};
        } else {
            goodsModelCodeList = new int[]{410, 450, 550};
        }
        VipGoodsReqV2 reqV2 = new VipGoodsReqV2(
            req.country, req.language, req.channel, goodsModelCodeList
        );
        // Mirrors buildRequest: fineChannel is set only for non-organic users.
        if (AppServiceProxy.isNonOrganic()) {
            reqV2.fineChannel = AppServiceProxy.getCurMediaSource();
        }
        iapGoodsConfigProvider.queryGpGoodsConfig(app, reqV2, true);
    }

    public static final void setUp() {
        IapGoodsConfigProvider.INSTANCE.setEventCallback(
            new GoodsRequestListener() {
                @Override
                public void onRequest(GoodsSource type, VipGoodsReqV2 req) {
                    Intrinsics.checkNotNullParameter(type, "type");
                    Intrinsics.checkNotNullParameter(req, "req");
                    try {
                        // modelCode is a comma-separated list. Each code is stamped with the same
                        // current time, and a repeated code simply overwrites its entry.
                        List<String> modelCodes = StringsKt.split((CharSequence) req.modelCode, new String[]{","}, false, 0);
                        for (String it : modelCodes) {
                            VipGoodsLoader.lastRequestTimes.put(it, System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null modelCode, is printed and swallowed, so the
                        // request callback never throws to the provider.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEvent(String eventName, HashMap<String, String> hashMap) {
                    Intrinsics.checkNotNullParameter(eventName, "eventName");
                    Intrinsics.checkNotNullParameter(hashMap, "hashMap");
                    // Events from the provider go unchanged to the module's trackEvent.
                    ModuleIapInputHelper.getInstance().trackEvent(eventName, hashMap);
                }
            }
        );
    }
}
