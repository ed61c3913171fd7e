/*
 * Builds parameter maps for purchase-flow analytics events and passes each to IapManager2's
 * trackEvent. reportGoodsFrom collects attribution data, where the goods came from, any pending
 * error, and the shown and server SKU lists. It then routes by page type to one of the private
 * senders. It reads the error held by ErrorCodeHolder and clears it, so each error goes out with
 * only one report. The other public methods each build a single event; the goods and dialog events
 * share trackWithGoods, which also attaches the stored "from" value.
 */
package com.taltalia.myeditor.module.iap.business.report;

import com.android.billingclient.api.SkuDetails;
import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.myeditor.module.config.RemoteConfigObserver;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.config.ConfigKeys;
import com.taltalia.myeditor.module.iap.business.config.ConfigStore;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.galtafen.framework.VersionInfo;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 订阅页 交互页位置
 * 0.订阅页
 * 2.引导页
 * 3.会员页
 * 4.其他
 */
public final class SubscriptionReporter {

    /**
     * Singleton used by the static methods to reach the private instance helpers; the constructor
     * is private, so this is the only instance.
     */
    public static final SubscriptionReporter INSTANCE = new SubscriptionReporter();

    private SubscriptionReporter() {}

    public static final void reportGoodsFrom(
            int type,
            List<? extends GoodsItem> goodsList,
            List<String> serverSkuList
    ) {
        // Devices where isVersionCode8Series() is true send no goods-source event at all, and any
        // pending error info stays in ErrorCodeHolder for a later call.
        VersionInfo versionInfo = VersionInfo.getInstance();
        Intrinsics.checkNotNullExpressionValue(versionInfo, "ApkInfoProvider.getIns()");
        if (versionInfo.isVersionCode8Series()){
            return;
        }
        HashMap<String,String> params = new HashMap<>();

        // The stored "from" value must be non-null; the Kotlin null check throws if ConfigStore
        // returns null, so nothing is reported.
        String from = ConfigStore.get(ConfigKeys.fromKey);
        Intrinsics.checkNotNullExpressionValue(from, "from");
        params.put("from", from);

        // isOrganic is the negation of isNonOrganic, sent as "true" or "false".
        params.put("isOrganic", String.valueOf(!AppServiceProxy.isNonOrganic()));

        String str = AppServiceProxy.getCurMediaSource();
        if (str == null) {
            str = "";
        }
        Intrinsics.checkNotNullExpressionValue(str, "AppServiceProxy.getCurMediaSource() ?: \"\"");
        params.put("mediaSource", str);

        // Resolved through the error-code map for this page type; a missing or unknown entry gives
        // an empty string.
        params.put("goodsFrom", INSTANCE.getGoodsFromName(type));
        // The error info is read again for each field, and each field falls back to "" on its own.
        // For example, an info with a null code but message "timeout" gives errorCode "" and
        // errorMsg "timeout".
        if (ErrorCodeHolder.getErrorInfo() != null) {
            ErrorInfo info = ErrorCodeHolder.getErrorInfo();
            String str2 = "";
            Integer errCode;
            String str3;
            if (info == null || (errCode = info.getErrCode()) == null) {
                str3 = str2;
            } else {
                str3 = String.valueOf(errCode.intValue());
            }
            params.put("errorCode", str3);
            ErrorInfo info2 = ErrorCodeHolder.getErrorInfo();
            String str4;
            if (info2 != null && (str4 = info2.getErrMsg()) != null) {
                str2 = str4;
            }
            params.put("errorMsg", str2);
            // Cleared before the type dispatch below, so the error is consumed even when the type
            // matches no sender.
            ErrorCodeHolder.setErrorInfo((ErrorInfo) null);
        }
        if (goodsList != null && !goodsList.isEmpty()) {
            // ids of the non-null goods
            Iterable<GoodsItem> nonNullGoods = (Iterable<GoodsItem>) CollectionsKt.filterNotNull((Iterable) goodsList);
            // Null items are dropped before the ids are taken. For example, goods [a, null, b]
            // give sku "[a, b]" in List.toString form; the 10 is only a capacity fallback for
            // non-collections.
            List<Object> goodsIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullGoods, 10));
            for (GoodsItem item : nonNullGoods) {
                goodsIds.add(item.goodsId);
            }
            params.put("sku", goodsIds.toString());
        }
        if (serverSkuList != null && !serverSkuList.isEmpty()) {
            params.put("serverSku", serverSkuList.toString());
        }
        // Types 1 and 2 go to different helpers that send the same event name. Any type outside
        // 0–3 builds the params but sends nothing.
        if (type == 0) {
            INSTANCE.reportSubscriptionGoodsFrom(params);
        } else if (type == 1) {
            INSTANCE.reportGuidePageGoodsFromAlt(params);
        } else if (type == 2) {
            INSTANCE.reportGuidePageGoodsFrom(params);
        } else if (type == 3) {
            INSTANCE.reportMembershipGoodsFrom(params);
        }
    }

    /**
     * Translates the source code stored for a page type (0 → "default", 1 →
     * "default_config_error", 2 → "server") into its report label; any other value, or no entry,
     * yields "".
     */
    private final String getGoodsFromName(int i) {
        Integer num = (Integer) ErrorCodeHolder.getErrorCodeMap().get(i);
        if (num != null && num.intValue() == 0) {
            return "default";
        }
        if (num != null && num.intValue() == 1) {
            return "default_config_error";
        }
        return (num != null && num.intValue() == 2) ? "server" : "";
    }

    public static final void reportLegalPage(int type) {
        HashMap<String,String> params = new HashMap();
        params.put("page", INSTANCE.getPageName(type));
        // The value records whether remote config was delivered ("下发") or the default ("默认") was
        // used.
        params.put("config_value", RemoteConfigObserver.isRemoteConfigured() ? "下发" : "默认");
        IapManager2.getInstance().trackEvent("Subscription_Page_GP_Legal", params);
    }

    /**
     * Maps the page positions listed in the class comment to their Chinese labels; 1 and every
     * value outside 0, 2, 3, 4 give "".
     */
    public final String getPageName(int i) {
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    return i != 4 ? "" : "其他";
                }
                return "会员页";
            }
            return "引导页";
        }
        return "订阅页";
    }

    /**
     * Sends the outcome of a store goods query: the overall flag, the per-request success and
     * response-code lists as strings, how many SkuDetails came back, and the elapsed time as
     * passed in.
     */
    public static final void reportGoodsListResult(boolean z, List<Boolean> successList, List<Integer> responseCodeList,
                                                   List<SkuDetails> goodsList, long duration) {
        Intrinsics.checkNotNullParameter(successList, "successList");
        Intrinsics.checkNotNullParameter(responseCodeList, "responseCodeList");
        Intrinsics.checkNotNullParameter(goodsList, "goodsList");
        HashMap<String,String> params = new HashMap<>();
        params.put("success", String.valueOf(z));
        params.put("successList", successList.toString());
        params.put("responseCodeList", responseCodeList.toString());
        params.put("resultSize", String.valueOf(goodsList.size()));
        params.put("spendTime", String.valueOf(duration));
        IapManager2.getInstance().trackEvent("GP_Goods_List_Result", params);
    }

    /**
     * Only the size of the subscription request list is sent, while the in-app list is sent in
     * full.
     */
    public static final void reportGoodsListRequest(List<String> requestSubList, List<String> requestInAppList) {
        Intrinsics.checkNotNullParameter(requestSubList, "requestSubList");
        Intrinsics.checkNotNullParameter(requestInAppList, "requestInAppList");
        HashMap<String,String> params = new HashMap<>();
        params.put("subListSize", String.valueOf(requestSubList.size()));
        params.put("inAppList", requestInAppList.toString());
        IapManager2.getInstance().trackEvent("GP_Goods_List_Request", params);
    }

    /**
     * Reports why the guide page did not pop, taking the reason stored in ConfigStore (null
     * becomes "") and whether the promotion is active.
     */
    public static final void reportGuidePageNotPop() {
        HashMap<String,String> params = new HashMap<>();
        String reason = ConfigStore.get(ConfigKeys.reasonKey);
        if (reason == null) {
            reason = "";
        }
        params.put("reason", reason);
        VipPageHost host = IapManager2.getInstance();
        Intrinsics.checkNotNullExpressionValue(host, "ModuleIapInputHelper.getInstance()");
        params.put("newUser", String.valueOf(host.isPromotionActive()));
        // Called with an empty string and the reason key only after the reason is already copied
        // into params.
        ConfigStore.put("", ConfigKeys.reasonKey);
        IapManager2.getInstance().trackEvent("Guide_Page_Not_Pop", params);
    }

    private final void reportMembershipGoodsFrom(HashMap<String, String> params) {
        IapManager2.getInstance().trackEvent("Membership_Page_Goods_From", params);
    }

    private final void reportGuidePageGoodsFrom(HashMap<String, String> params) {
        IapManager2.getInstance().trackEvent("Guid_Page_Goods_From", params);
    }

    /**
     * Type 1 lands here and sends the same event name as the type 2 helper above.
     */
    private final void reportGuidePageGoodsFromAlt(HashMap<String, String> params) {
        IapManager2.getInstance().trackEvent("Guid_Page_Goods_From", params);
    }

    private final void reportSubscriptionGoodsFrom(HashMap<String, String> params) {
        IapManager2.getInstance().trackEvent("Subscription_Page_Goods_From", params);
    }


    // ----- events of the subscription page's goods, dialogs and pay results -----

    private static void trackWithGoods(String event, String action, String goodsId) {
        // Shared builder for goods and dialog events. The action is added only when non-null,
        // while goodsId and from always appear, with "" for null.
        HashMap<String, String> params = new HashMap<>();
        if (action != null) {
            params.put("action", action);
        }
        params.put("goodsId", goodsId == null ? "" : goodsId);
        String from = ConfigStore.get(ConfigKeys.fromKey);
        params.put("from", from == null ? "" : from);
        IapManager2.getInstance().trackEvent(event, params);
    }

    /** A goods item was shown (1) or selected (2). */
    public static final void reportGoodsEvent(int type, String goodsId) {
        // Any type other than 2 counts as a show, so 1, 0 or -1 all send Subscription_Goods_Show.
        trackWithGoods(type == 2 ? "Subscription_Goods_Select" : "Subscription_Goods_Show", null, goodsId);
    }

    /** The give-up (retention) dialog was answered: "purchase" or "cancel". */
    public static final void reportGiveUpDialog(String action, String goodsId) {
        trackWithGoods("Subscription_GiveUp_Dialog", action, goodsId);
    }

    /** The pay-success dialog was answered: "Confirm", "Edit" or "Close". */
    public static final void reportPaySuccessDialog(String action, String goodsId) {
        trackWithGoods("Subscription_PaySuccess_Dialog", action, goodsId);
    }

    /** The pay-failed dialog was answered: "Retry", "Feedback" or "Close". */
    public static final void reportPayFailedDialog(String action, String goodsId) {
        trackWithGoods("Subscription_PayFailed_Dialog", action, goodsId);
    }

    /** The unsubscribe dialog was answered: "unsubscribe" or "close". */
    public static final void reportUnsubscribeDialog(String action) {
        // No goods id is passed, so goodsId is sent as "".
        trackWithGoods("Subscription_Unsubscribe_Dialog", action, null);
    }

    /** A purchase ended; selectedGoodsId is given only for successful results. */
    public static final void reportPayResult(PayResult result, String goodsId, String selectedGoodsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId == null ? "" : goodsId);
        // A null result reports success "false" and an empty code rather than failing.
        params.put("success", String.valueOf(result != null && result.isSuccess()));
        params.put("code", result == null ? "" : String.valueOf(result.getCode()));
        // selectedGoodsId is left out of the map entirely when null, unlike goodsId, which
        // defaults to "".
        if (selectedGoodsId != null) {
            params.put("selectedGoodsId", selectedGoodsId);
        }
        IapManager2.getInstance().trackEvent("Subscription_Pay_Result", params);
    }
}
