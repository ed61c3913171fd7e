/*
 * Loads the purchasable goods and turns them into GoodsItem display rows. requestGoods sends a
 * VipGoodsReq built from language, country and install channel. On an IO thread,
 * GoodsResponseMapper passes the response to handleGoodsResponse, which first posts the raw
 * configs to a GoodsListCallback and then calls buildGoodsList. The rows reach a
 * GoodsResultCallback on the main thread and are written to a file cache that loadCachedGoods
 * reads back. When the server sends nothing usable, or the request fails, buildPlanList supplies a
 * built-in list of at most two plans, and each build records a per-type status in ErrorCodeHolder.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp;
import com.taltalia.mobile.platform.iap.model.VipGoodsReq;
import com.taltalia.mobile.platform.support.api.SupportApiClient;
import com.taltalia.mobile.platform.support.api.model.PageElementReq;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.filecache.FileCacheV2;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.ErrorCodeHolder;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.goods.VipPriceFormatter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;
import com.galtafen.framework.VersionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.gson.reflect.TypeToken;

/**
 * Holds no fields. The state it reads and writes lives in IapManager2, IapManager3, IapService,
 * ErrorCodeHolder and the file cache.
 */
public final class GoodsLoader {

    // Fallback plan list chosen by build flavour, region and entry type
    public static List<GoodsItem> buildPlanList(int type) {
        // goodsId is added first and goodsId2 second, so goodsId decides which plan leads. A null
        // id is skipped, and an id only yields a row if addGoodsIfPresent finds both its config
        // and a store product, so the result can hold two, one or zero rows.
        String goodsId;
        String goodsId2;
        // At most two ids are ever added, hence the initial capacity of two.
        ArrayList arrayList = new ArrayList(2);
        // Types 1 and 2 record the entry source in IapManager3 as a side effect, every time a
        // fallback list is built for them.
        if (type == 1) {
            IapManager3.getInstance().saveUserFrom(1);
        }
        if (type == 2) {
            IapManager3.getInstance().saveUserFrom(2);
        }
        // The three build-flavour checks come first and ignore both region and type. Each of them
        // tries both ids: the first and third lead with the yearly id, the middle one with the
        // monthly id.
        if(VersionInfo.getInstance().isHuaweiBuild()) {
            goodsId2 = "video_premium_month";
            goodsId = "video_premium_year";

        } else if(VersionInfo.getInstance().isLiteBuild()) {
            goodsId2 = "video_premium_year";
            goodsId = "video_premium_month";

        }else if(VersionInfo.getInstance().isInternalBuild()) {
            goodsId2 = "video_premium_month";
            goodsId = "video_premium_year";
        } else {
            // The code is upper-cased so the comparisons below match whatever case the country
            // code is reported in; for example, "us" becomes "US".
            String countryCode = IapManager2.getInstance().getCountryCode().toUpperCase();
            // Organic installs use the first region table and non-organic installs the second. The
            // two tables list different countries and assign different indexes.
            if (!AppServiceProxy.isNonOrganic()) {
                int regionIndex = -1;
                // Each case confirms the code with equals. A different string that merely shares
                // the hash leaves regionIndex at -1 and falls to the default branch.
                switch (countryCode.hashCode()) {
                    case 2100:
                        if (countryCode.equals("AU")) {
                            regionIndex = 3;
                            break;
                        }
                        break;
                    case 2128:
                        if (countryCode.equals("BR")) {
                            regionIndex = 10;
                            break;
                        }
                        break;
                    case 2142:
                        if (countryCode.equals("CA")) {
                            regionIndex = 20;
                            break;
                        }
                        break;
                    case 2177:
                        if (countryCode.equals("DE")) {
                            regionIndex = 12;
                            break;
                        }
                        break;
                    case 2222:
                        if (countryCode.equals("ES")) {
                            regionIndex = 11;
                            break;
                        }
                        break;
                    case 2252:
                        if (countryCode.equals("FR")) {
                            regionIndex = 6;
                            break;
                        }
                        break;
                    case 2267:
                        if (countryCode.equals("GB")) {
                            regionIndex = 7;
                            break;
                        }
                        break;
                    case 2331:
                        if (countryCode.equals("ID")) {
                            regionIndex = 18;
                            break;
                        }
                        break;
                    case 2341:
                        if (countryCode.equals("IN")) {
                            regionIndex = 13;
                            break;
                        }
                        break;
                    case 2347:
                        if (countryCode.equals("IT")) {
                            regionIndex = 5;
                            break;
                        }
                        break;
                    case 2374:
                        if (countryCode.equals("JP")) {
                            regionIndex = 4;
                            break;
                        }
                        break;
                    case 2407:
                        if (countryCode.equals("KR")) {
                            regionIndex = 1;
                            break;
                        }
                        break;
                    case 2552:
                        if (countryCode.equals("PH")) {
                            regionIndex = 19;
                            break;
                        }
                        break;
                    case 2564:
                        if (countryCode.equals("PT")) {
                            regionIndex = 17;
                            break;
                        }
                        break;
                    case 2627:
                        if (countryCode.equals("RU")) {
                            regionIndex = 21;
                            break;
                        }
                        break;
                    case 2644:
                        if (countryCode.equals("SG")) {
                            regionIndex = 8;
                            break;
                        }
                        break;
                    case 2676:
                        if (countryCode.equals("TH")) {
                            regionIndex = 9;
                            break;
                        }
                        break;
                    case 2686:
                        if (countryCode.equals("TR")) {
                            regionIndex = 14;
                            break;
                        }
                        break;
                    case 2691:
                        if (countryCode.equals("TW")) {
                            regionIndex = 0;
                            break;
                        }
                        break;
                    case 2718:
                        if (countryCode.equals("US")) {
                            regionIndex = 2;
                            break;
                        }
                        break;
                    case 2744:
                        if (countryCode.equals("VN")) {
                            regionIndex = 16;
                            break;
                        }
                        break;
                    case 2475:
                        if (countryCode.equals("MX")) {
                            regionIndex = 15;
                            break;
                        }
                        break;
                }
                // The type decides how many ids are set. Types 0, 3 and 4 get two ids, types 1 and
                // 2 only the leading id, and any other type none. For example, type 1 in JP maps
                // to index 4 and yields just the yearly plan.
                switch (regionIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";

                            break;
                        }
                        // Types outside 0 to 4 reach this line with both ids null, so the returned
                        // list is empty.
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 17:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    // In this table only ID and PH lead with the monthly id. With type 0 the
                    // monthly plan comes first and the yearly second; with type 1 or 2 only the
                    // monthly plan is tried.
                    case 18:
                    case 19:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_year";
                            goodsId = "video_premium_month";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_month";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 20:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 21:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    // Codes missing from this table, such as MY or SA, get the same yearly-first
                    // choice as most listed regions.
                    default:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                }
            } else {
                // This table adds MY and SA and drops IN and MX, so non-organic users in IN or MX
                // fall to the default branch here.
                int regionIndex1 = -1;
                switch (countryCode.hashCode()) {
                    case 2100:
                        if (countryCode.equals("AU")) {
                            regionIndex1 = 8;
                            break;
                        }
                        break;
                    case 2128:
                        if (countryCode.equals("BR")) {
                            regionIndex1 = 13;
                            break;
                        }
                        break;
                    case 2142:
                        if (countryCode.equals("CA")) {
                            regionIndex1 = 9;
                            break;
                        }
                        break;
                    case 2177:
                        if (countryCode.equals("DE")) {
                            regionIndex1 = 6;
                            break;
                        }
                        break;
                    case 2222:
                        if (countryCode.equals("ES")) {
                            regionIndex1 = 5;
                            break;
                        }
                        break;
                    case 2252:
                        if (countryCode.equals("FR")) {
                            regionIndex1 = 4;
                            break;
                        }
                        break;
                    case 2267:
                        if (countryCode.equals("GB")) {
                            regionIndex1 = 7;
                            break;
                        }
                        break;
                    case 2331:
                        if (countryCode.equals("ID")) {
                            regionIndex1 = 15;
                            break;
                        }
                        break;
                    case 2347:
                        if (countryCode.equals("IT")) {
                            regionIndex1 = 3;
                            break;
                        }
                        break;
                    case 2374:
                        if (countryCode.equals("JP")) {
                            regionIndex1 = 11;
                            break;
                        }
                        break;
                    case 2407:
                        if (countryCode.equals("KR")) {
                            regionIndex1 = 2;
                            break;
                        }
                        break;
                    case 2476:
                        if (countryCode.equals("MY")) {
                            regionIndex1 = 16;
                            break;
                        }
                        break;
                    case 2552:
                        if (countryCode.equals("PH")) {
                            regionIndex1 = 21;
                            break;
                        }
                        break;
                    case 2564:
                        if (countryCode.equals("PT")) {
                            regionIndex1 = 20;
                            break;
                        }
                        break;
                    case 2627:
                        if (countryCode.equals("RU")) {
                            regionIndex1 = 14;
                            break;
                        }
                        break;
                    case 2638:
                        if (countryCode.equals("SA")) {
                            regionIndex1 = 18;
                            break;
                        }
                        break;
                    case 2644:
                        if (countryCode.equals("SG")) {
                            regionIndex1 = 10;
                            break;
                        }
                        break;
                    case 2676:
                        if (countryCode.equals("TH")) {
                            regionIndex1 = 12;
                            break;
                        }
                        break;
                    case 2686:
                        if (countryCode.equals("TR")) {
                            regionIndex1 = 19;
                            break;
                        }
                        break;
                    case 2691:
                        if (countryCode.equals("TW")) {
                            regionIndex1 = 1;
                            break;
                        }
                        break;
                    case 2718:
                        if (countryCode.equals("US")) {
                            regionIndex1 = 0;
                            break;
                        }
                        break;
                    case 2744:
                        if (countryCode.equals("VN")) {
                            regionIndex1 = 17;
                            break;
                        }
                        break;
                }
                // Here every listed index from 0 to 20 leads with the yearly id, while PH and
                // unlisted codes lead with the monthly one. For example, a non-organic user in IN
                // with type 0 gets monthly then yearly, whereas the organic table puts yearly
                // first for IN.
                switch (regionIndex1) {
                    case 0:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 11:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 20:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_month";
                            goodsId = "video_premium_year";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_year";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    case 21:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_year";
                            goodsId = "video_premium_month";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_month";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                    // Unlike the organic table's default, unmatched codes here lead with the
                    // monthly plan, and types 1 and 2 get only the monthly plan.
                    default:
                        if (type == 0 || type == 3 || type == 4) {
                            goodsId2 = "video_premium_year";
                            goodsId = "video_premium_month";
                            break;
                        } else if (type == 1 || type == 2) {
                            goodsId2 = null;
                            goodsId = "video_premium_month";
                            break;
                        }
                        goodsId2 = null;
                        goodsId = null;
                        break;
                }
            }
        }
        // goodsId is tried before goodsId2, which fixes the display order of the fallback list.
        // buildGoodsList does not re-sort this list by order.
        if (goodsId != null) {
            addGoodsIfPresent(arrayList, goodsId, type);

        }
        if (goodsId2 != null) {
            addGoodsIfPresent(arrayList, goodsId2, type);

        }
        return arrayList;
    }

    /**
     * Builds one row from a server config and the matching store product. Returns null when the
     * config is null, when no product with its goodsId is loaded, or when the config fails the
     * free-trial match and VipGoodsTexts holds no config for that id. Plain fields are copied
     * first, and the VipPriceFormatter calls at the end then read those fields back from the
     * partly filled item.
     */
    private static GoodsItem buildGoodsItem(VipGoodsConfig vipGoodsConfig, int type) {
        ProductItem product;
        VipGoodsConfig config;

        // Debug log of how many products the primary callbacks hold; a count of zero explains
        // every null return below.
        Log.d("商品下发数量", "" + IapService.getInstance().getPrimaryCallbacks().getProducts().size());
        // The product lookup sits inside the condition, so it runs only for a non-null config. A
        // goodsId with no store product yields no row.
        if (vipGoodsConfig == null || (product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getProduct(vipGoodsConfig.goodsId)) == null) {
            return null;
        }
        // A config that passes the free-trial match is used as delivered. Otherwise the config
        // that VipGoodsTexts holds under the same goodsId replaces it, so the fields below may
        // come from a different object than the argument.
        if (VipGoodsTexts.isFreeTrialMatch(vipGoodsConfig)) {
            config = vipGoodsConfig;
        } else {
            config = VipGoodsTexts.getVipGoodsConfig(vipGoodsConfig.goodsId);
            if (config == null) {
                return null;
            }
        }
        GoodsItem goodsItem = new GoodsItem();
        // order is what buildGoodsList later sorts on.
        goodsItem.order = config.order;
        // freeTrial comes from the store product's discount text, not from the config.
        goodsItem.freeTrial = product.hasDiscountText();
        goodsItem.goodsId = config.goodsId;
        // Owned goods are disabled. buildGoodsList sets this again and also sets permanent.
        goodsItem.enabled = isOwnedGoods(config) ? 0 : 1;
        goodsItem.textInfoList = config.textInfoList;
        // The difference keeps whatever unit the config uses; for example, an end of 5000 and a
        // system date of 2000 give a remainingTime of 3000.
        goodsItem.remainingTime = config.vipStatusEndDate - config.systemDate;
        goodsItem.vipStatus = config.vipStatus;
        // originalPrice is set only when showPrice is on and discount lies strictly between 0.0001
        // and 1.0001. For example, 0.8 qualifies, while 0 or 1.5 leave originalPrice null.
        if (config.showPrice && config.discount - 0.0d > 1.0E-4d && config.discount - 1.0d < 1.0E-4d) {
            goodsItem.originalPrice = VipGoodsTexts.applyDiscount(config);
        }
        goodsItem.title = VipGoodsTexts.getTitle(config);
        goodsItem.description = VipGoodsTexts.getDescription(config);
        // priceInfo is formatted from the store's price string, while price keeps the raw string.
        goodsItem.priceInfo = VipGoodsTexts.getDisplayPrice(config, product.getPrice());
        goodsItem.price = product.getPrice();
        // styledDescription takes the button text built from the config.
        goodsItem.styledDescription = VipGoodsTexts.getButtonText(config);
        goodsItem.label = VipGoodsTexts.getLabelText(config);
        goodsItem.tagInfo = VipGoodsTexts.parseExtend(config);

        // These formatters receive the item itself, so they must run after every field above is
        // set. Two of them get a flag that is true only when type is 2.
        goodsItem.badgeText=VipPriceFormatter.getGoodsTitle(goodsItem);
        goodsItem.buttonText= VipPriceFormatter.getPriceLabel(goodsItem,type == 2);
        goodsItem.subtitle=VipPriceFormatter.getGoodsPrice(goodsItem,config);
        goodsItem.footer=VipPriceFormatter.getActionText(goodsItem,type == 2);
        goodsItem.actionText=VipPriceFormatter.getOfferLabel(goodsItem);

        return goodsItem;
    }

    /**
     * Runs inside the Rx map step on an IO thread. The raw configs are posted to the main thread
     * before any row is built. The rows are then built here, and they also record the
     * ErrorCodeHolder status.
     */
    static List handleGoodsResponse(GoodsListCallback callback, int mode, int type, VipGoodsConfigResp resp) throws Exception {
        // data may be null. In that case the callback receives null, and buildGoodsList falls back
        // to the plan list.
        List<VipGoodsConfig> data = resp.data;
        if (callback != null) {
            // The notifier holds the same list object that buildGoodsList then reads on this
            // thread.
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new GoodsListNotifier(callback, data));
            if (data != null) {
                // Logs each delivered goodsId, and only when a callback is present.
                for (int i = 0; i < data.size(); i++) {
                    LogUtilsV2.e("onRenderConfigLoaded  configs  " + data.get(i).goodsId);
                }
            }
        }
        // With mode 550, an empty but non-null response returns an empty list directly, skipping
        // the fallback plans and the ErrorCodeHolder update. A null response still falls back.
        if (mode == 550 && data != null && data.isEmpty()) {
            return new ArrayList();
        }
        return buildGoodsList(data, type);
    }

    /**
     * Resolves language and delivery type, requests the goods configs, and reports through both
     * callbacks. callback gets the raw configs; resultCallback gets the built rows with true, or
     * the fallback plans with false on any error, including an exception thrown while mapping.
     */
    public static void requestGoods(final int mode, final GoodsResultCallback resultCallback, final GoodsListCallback callback, final int type) {
        boolean nonOrganic;
        // The language starts as the system locale's language. It is replaced by the app's own
        // locale setting unless the setting router or model is missing, or the value is empty or
        // "default" in any case.
        String language = Locale.getDefault().getLanguage();
        ISettingRouter service = BizServiceManager.getService(ISettingRouter.class);
        if (service != null) {
            LocaleModel appSettedLocaleModel = service.getAppSettedLocaleModel(IapManager2.getInstance().getContext());
            if (!(appSettedLocaleModel == null || TextUtils.isEmpty(appSettedLocaleModel.value) || "default".equalsIgnoreCase(appSettedLocaleModel.value))) {
                language = appSettedLocaleModel.value;
            }
        }
        // Chinese is sent together with its script; for example, a first system locale of zh with
        // script Hans gives "zh-Hans". Both parts are read from the system locale list, not from
        // the app setting.
        if ("zh".equals(language)) {
            Locale locale = androidx.core.os.LocaleListCompat.getDefault().get(0);
            language = locale.getLanguage() + "-" + locale.getScript();
        }
        String countryCode = IapManager2.getInstance().getCountryCode();
        if (AppServiceProxy.isNonOrganic()) {
            nonOrganic = true;
        } else {
            nonOrganic =false;
        }
        // Delivery type 3 marks a non-organic install and 2 an organic one; requestPageElements
        // uses the same pair.
        VipGoodsReq request = new VipGoodsReq(countryCode, language, nonOrganic ? 3 : 2, mode);
        if (AppServiceProxy.isNonOrganic()) {
            // Only non-organic requests carry the media source as fineChannel.
            request.fineChannel = AppServiceProxy.getCurMediaSource();
        }
        // The response is mapped on an IO thread because building rows reads store products and
        // owned assets and writes ErrorCodeHolder. The result then moves back to the main thread
        // for the callbacks.
        IapClient.getVipGoodsConfig2(request).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new GoodsResponseMapper(callback, mode, type)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<List<GoodsItem>>() {
            @Override
            public void onSuccess(List<GoodsItem> list) {
                // The rows are delivered first and cached afterwards. This includes a fallback
                // list built from an empty or null response, so loadCachedGoods returns whatever
                // the last successful response produced.
                GoodsResultCallback goodsCallback = resultCallback;
                if (goodsCallback != null) {
                    goodsCallback.onGoodsResult(list, true);
                }
                cacheGoods(list);
            }

            @Override
            public void onError(Throwable th) {
                // Records status 0 for this type. The fallback list is then built on the main
                // thread, and nothing is cached on failure.
                ErrorCodeHolder.getErrorCodeMap().put(type, 0);
                GoodsResultCallback goodsCallback = resultCallback;
                if (goodsCallback != null) {
                    goodsCallback.onGoodsResult(buildPlanList(type), false);
                }
            }
        });
    }

    /**
     * Called by GoodsListNotifier on the main thread. callback is not null here, because
     * handleGoodsResponse creates the notifier only when a callback is set.
     */
    static void notifyGoodsLoaded(GoodsListCallback callback, List goods) {
        callback.onGoodsLoaded(goods);
    }

    /**
     * Fetches page elements for the given keys with the same country and delivery fields as
     * requestGoods, and reports on the main thread. A success passes resp.data and a failure
     * passes null, so a null list is how callers can tell the request failed.
     */
    public static void requestPageElements(String[] keys, final PageElementCallback callback) {
        PageElementReq request = new PageElementReq();
        request.pageKeys = keys;
        request.countryCode = IapManager2.getInstance().getCountryCode();
        // Non-organic installs send delivery type 3 plus the media source; organic installs send
        // type 2 without a source.
        if (AppServiceProxy.isNonOrganic()) {
            request.deliveryType = 3;
            request.detailDelivery = AppServiceProxy.getCurMediaSource();
        } else {
            request.deliveryType = 2;
        }
        SupportApiClient.queryPageElements(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<PageElementResp>() {
            // Plain helper on the observer, called only from onSuccess.
            public void handlePageElements(PageElementResp resp) {
                PageElementCallback elementCallback = callback;
                if (elementCallback != null) {
                    elementCallback.onPageElementsLoaded(resp.data);
                }
            }

            @Override
            public void onError(Throwable th) {
                PageElementCallback elementCallback = callback;
                if (elementCallback != null) {
                    // A failed request reports null rather than an empty list.
                    elementCallback.onPageElementsLoaded(null);
                }
            }

            @Override
            public void onSuccess(PageElementResp resp) {
                handlePageElements(resp);
            }
        });
    }

    /**
     * Looks the id up in VipGoodsTexts and appends the row only when buildGoodsItem succeeds.
     * Missing configs or products therefore shrink the fallback list without any error.
     */
    private static void addGoodsIfPresent(List<GoodsItem> goodsItem, String goodsId, int type) {
        GoodsItem goodsItem2 = buildGoodsItem(VipGoodsTexts.getVipGoodsConfig(goodsId), type);
        if (goodsItem2 != null) {
            goodsItem.add(goodsItem2);
        }
    }

    /**
     * Reads back what cacheGoods saved, synchronously on the calling thread. The cache name and
     * the generic type must match those in cacheGoods. The anonymous TypeToken subclass keeps the
     * full List<GoodsItem> type that erasure would otherwise drop.
     */
    public static List<GoodsItem> loadCachedGoods() {
        Type type = new TypeToken<List<GoodsItem>>() {
        }.getType();
        return (List) new FileCacheV2.Builder(IapManager2.getInstance().getContext(), "Abroad_goods_config_cache", type).unEncrypted().build().getCacheSync();
    }

    private static boolean isPermanentVip() {
        return IapServiceHolder.getAssetsService().isPermanent();
    }

    /**
     * Overwrites the entry that loadCachedGoods reads, stored unencrypted under the same name and
     * type.
     */
    private static void cacheGoods(List<GoodsItem> goodsItems) {
        Type type = new TypeToken<List<GoodsItem>>() {
        }.getType();
        new FileCacheV2.Builder(IapManager2.getInstance().getContext(), "Abroad_goods_config_cache", type).unEncrypted().build().saveCache(goodsItems);
    }

    /**
     * A null config counts as not owned.
     */
    private static boolean isOwnedGoods(VipGoodsConfig config) {
        return config != null && IapServiceHolder.getAssetsService().isGoodsOwned(config.goodsId);
    }

    /**
     * Turns server configs into sorted rows, with the fallback plans used in their place in three
     * cases. If configs are null or empty, or VersionInfo reports a lite build, the fallback is
     * used and status 0 is recorded. If no config produced a row, the fallback is used and status
     * 1 is recorded. Otherwise the server rows are kept and status 2 is recorded. For example,
     * three configs of which only one has a store product give one row and status 2.
     */
    public static List<GoodsItem> buildGoodsList(List<VipGoodsConfig> configs, int type) {


        List goodItem = new ArrayList();
        int status = 0;
        if (configs == null || configs.isEmpty() || VersionInfo.getInstance().isLiteBuild()) {
            goodItem = buildPlanList(type);
        } else {
            for (VipGoodsConfig config : configs) {
                GoodsItem item = buildGoodsItem(config, type);
                if (item != null) {
                    // Owned goods stay in the list but disabled. They are marked permanent when
                    // the assets service reports a permanent entitlement.
                    if (isOwnedGoods(config)) {
                        item.enabled = 0;
                        item.permanent = isPermanentVip() ? 1 : 0;
                    }
                    goodItem.add(item);
                }
            }

           if (goodItem.isEmpty()) {
               status = 1;
                goodItem = buildPlanList(type);
            } else {
                status = 2;
                // Sorted in ascending order of order through GoodsItem.compareTo. The fallback
                // branches keep buildPlanList's own order.
                Collections.sort(goodItem);
            }
        }
        // Overwrites any earlier status for this type, including the 0 written by a failed
        // request.
        ErrorCodeHolder.getErrorCodeMap().put(type, status);
        return goodItem;
    }
}
