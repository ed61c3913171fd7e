/*
 * Reports purchase-page and VIP events through IapManager2's trackEvent, each as an event name
 * plus a string map. Static fields hold the current purchase context: entry, feature, pay source,
 * purchase source and whether goods exist. Callers set these through the record and set methods
 * before the page or purchase events, which read them at send time. Values stay until overwritten,
 * so a later flow that skips a setter reports the earlier value.
 */
package com.taltalia.myeditor.module.iap.business.report;

import android.content.Context;

import com.taltalia.myeditor.module.iap.IapManager2;

import java.util.HashMap;
import java.util.List;

/**
 * Purchase-page statistics. Every report becomes one behaviour event sent through the host
 * (IapManager2.trackEvent). The entry ("from"), the feature and the pay source recorded before a
 * purchase are attached to the purchase events that follow.
 */
public final class IapStatistics {

    /**
     * Each setter turns null into "", so these recorded texts are never null when an event reads
     * them.
     */
    private static String from = "";
    private static String feature = "";
    private static String paySource = "";
    private static String purchaseSource = "";
    /**
     * Starts false and is read only by reportGoodsList.
     */
    private static boolean hasGoods;

    private IapStatistics() {
    }

    private static void send(String event, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read as key, value pairs; a trailing key with no value is dropped, e.g.
        // ("a", null, "b") gives {a=""}, since null values are sent as "".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        IapManager2.getInstance().trackEvent(event, params);
    }

    private static String size(List<?> list) {
        // A null list counts as zero items, so the event still sends "0".
        return String.valueOf(list == null ? 0 : list.size());
    }

    // ==================================== recorded context ====================================

    public static void recordFrom(String entry) {
        from = entry == null ? "" : entry;
    }

    public static String getFrom() {
        return from;
    }

    public static void recordFeature(String name) {
        feature = name == null ? "" : name;
    }

    public static void recordPaySource(String source) {
        paySource = source == null ? "" : source;
    }

    public static void setPurchaseSource(String source) {
        purchaseSource = source == null ? "" : source;
    }

    public static void setHasGoods(boolean value) {
        hasGoods = value;
    }

    // ======================================== events ========================================

    public static void recordEvent(String event, String button) {
        send(event, "button", button);
    }

    public static void onRestoreDialogShow() {
        send("Restore_Dialog_Show", "from", from);
    }

    public static void recordUpgradeShow() {
        send("VIP_Upgrade_Dialog_Show", "from", from);
    }

    public static void recordUpgradeClick(String button) {
        send("VIP_Upgrade_Dialog_Click", "button", button, "from", from);
    }

    /**
     * The parameter named from hides the static field, so this event carries the caller's
     * argument, not the recorded entry; reportPhoneBindClick and reportNoticeSet do the same.
     */
    public static void reportBindPhoneClick(String from) {
        send("VIP_Bind_Phone_Click", "from", from);
    }

    public static void reportPhoneBindClick(String from) {
        send("VIP_Phone_Bind_Click", "from", from);
    }

    public static void reportClick(int type) {
        // The integer type is sent as decimal text, e.g. 3 becomes "3", with the recorded entry
        // added.
        send("VIP_Page_Click", "type", String.valueOf(type), "from", from);
    }

    public static void reportVipClick(int type) {
        send("VIP_Entry_Click", "type", String.valueOf(type), "from", from);
    }

    public static void reportLoginClick(int type) {
        send("VIP_Login_Click", "type", String.valueOf(type), "from", from);
    }

    public static void reportClose(String packageType, boolean privacyAgreed) {
        send("VIP_Page_Close", "package_type", packageType, "privacy", String.valueOf(privacyAgreed), "from", from);
    }

    public static void reportDurationTip(boolean show) {
        // One event name covers both actions: true reports "show", false reports "click".
        send("VIP_Duration_Tip", "action", show ? "show" : "click");
    }

    public static void reportEntry(String entry) {
        send("VIP_Entry_Show", "entry", entry);
    }

    public static void reportGoodsExposure(List<?> goods) {
        send("VIP_Goods_Exposure", "count", size(goods), "from", from);
    }

    public static void reportGoodsShown(List<?> goods) {
        send("VIP_Goods_Show", "count", size(goods), "from", from);
    }

    public static void reportSkuShow(List<?> skus) {
        send("VIP_Sku_Show", "count", size(skus), "from", from);
    }

    public static void reportGoodsList(String goodsJson) {
        // Sends the flag last set by setHasGoods, "false" if it was never set.
        send("VIP_Goods_List", "goods", goodsJson, "has_goods", String.valueOf(hasGoods));
    }

    public static void reportLeaveSaveAction(String action) {
        send("VIP_Leave_Save_Dialog_Click", "action", action);
    }

    public static void reportLoginRestore(String page, boolean isVip, int code) {
        send("VIP_Login_Restore", "page", page, "vip", String.valueOf(isVip), "code", String.valueOf(code));
    }

    public static void reportRestore(String page, boolean isVip, int code) {
        send("VIP_Restore", "page", page, "vip", String.valueOf(isVip), "code", String.valueOf(code));
    }

    public static void reportManageClick(String id) {
        send("VIP_Manage_Click", "id", id);
    }

    public static void reportNonOrganic() {
        send("VIP_Non_Organic_User");
    }

    public static void reportNoticeSet(String type, String from, String action) {
        send("VIP_Notice_Set", "type", type, "from", from, "action", action);
    }

    public static void reportPageAction(Context context, String source) {
        send("VIP_Page_Action", "source", source, "from", from);
    }

    public static void reportPageSource(String source) {
        send("VIP_Page_Source", "source", source);
    }

    /** A purchase that stopped before it reached the store (no goods selected). */
    public static void reportPayResult() {
        // Fixed values mark a purchase that never reached the store; only the recorded entry is
        // attached, not the feature or sources.
        send("VIP_Pay_Result", "success", "false", "reason", "no goods", "from", from);
    }

    /** The result of a purchase; the pay result object's text form is recorded. */
    public static void reportPayResult(Object result) {
        // String.valueOf turns a null result into the text "null", not "", because the value is
        // converted before send sees it.
        send("VIP_Pay_Result", "result", String.valueOf(result), "from", from, "feature", feature,
                "pay_source", paySource, "purchase_source", purchaseSource);
    }

    public static void reportPayResult(boolean success, String productId, String message, Object code,
                                       String templateId, String orderId, Object result, String channel) {
        // Carries the call's own purchase details plus all four recorded context values; code goes
        // through String.valueOf, so a null code is sent as "null".
        send("VIP_Pay_Result", "success", String.valueOf(success), "goods", productId, "message", message,
                "code", String.valueOf(code), "template", templateId, "order", orderId, "channel", channel,
                "from", from, "feature", feature, "pay_source", paySource, "purchase_source", purchaseSource);
    }

    public static void reportStateRefresh() {
        send("VIP_State_Refresh");
    }

    public static void reportSubscribeCancel(String userId) {
        send("VIP_Subscribe_Cancel", "user", userId);
    }

    public static void reportSubscribeStatus(String status) {
        send("VIP_Subscribe_Status", "status", status);
    }

    public static void reportVipChangeClick(String button) {
        send("VIP_Change_Click", "button", button);
    }

    public static void reportVipStatus(Object status) {
        // Same conversion: a null status is sent as "null".
        send("VIP_Status", "status", String.valueOf(status));
    }
}
