/*
 * Reports the premium page's behaviour events through IapManager2, building each parameter map as
 * IapStatistics does. Two static fields follow one page visit: onPageShow stamps the time and
 * clears the scroll flag, onPageScroll sets the flag, and onPageClose reports time on page and the
 * flag, then clears the stamp. The entry name is not kept here but read from IapStatistics when
 * the show and scroll events are sent.
 */
package com.taltalia.myeditor.module.iap.business.report;

import com.taltalia.myeditor.module.iap.IapManager2;

import java.util.HashMap;

/**
 * Behaviour events of the premium (subscription) pages: page show/scroll/close, clicks, the
 * purchase flow and its result. Each becomes one event sent through the host.
 */
public final class IapTracker {

    /**
     * Wall-clock millis of the last onPageShow; 0 means no visit is open, either never shown or
     * already closed.
     */
    private static long pageShownAt;
    private static boolean scrolled;

    private IapTracker() {
    }

    private static void send(String event, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Pairs as key, value; an odd trailing key is dropped and null values become "".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        IapManager2.getInstance().trackEvent(event, params);
    }

    public static void onPageShow() {
        pageShownAt = System.currentTimeMillis();
        // Clearing the flag here keeps one visit's scrolling from being reported for the next.
        scrolled = false;
        send("Subscription_Page_Show", "from", IapStatistics.getFrom());
    }

    public static void onPageScroll() {
        // Only sets the flag; nothing is sent until onPageClose reports it.
        scrolled = true;
    }

    public static void trackScrollIdle() {
        // Sends one scroll event per call and neither reads nor changes the scrolled flag.
        send("Subscription_Page_Scroll", "from", IapStatistics.getFrom());
    }

    public static void onPageClose() {
        // Stay time is now minus the show stamp, e.g. shown at 1000 and closed at 4500 gives 3500;
        // with no stamp it is 0.
        long stay = pageShownAt == 0 ? 0 : System.currentTimeMillis() - pageShownAt;
        send("Subscription_Page_Close", "stay_ms", String.valueOf(stay), "scrolled", String.valueOf(scrolled));
        // Resetting the stamp makes a second close without a new show report 0; the scrolled flag
        // stays as is until the next show.
        pageShownAt = 0;
    }

    public static void onDialogDismissed() {
        send("Subscription_Dialog_Dismiss");
    }

    public static void recordEntryClick(String entry) {
        send("Subscription_Entry_Click", "entry", entry);
    }

    public static void reportAction(String action) {
        send("Subscription_Page_Action", "action", action);
    }

    public static void reportAction(String action, String goodsId) {
        send("Subscription_Page_Action", "action", action, "goods", goodsId);
    }

    public static void reportClick(String action, String sku) {
        send("Subscription_Page_Click", "action", action, "sku", sku);
    }

    public static void reportClick(int type, String goodsId) {
        send("Subscription_Page_Click", "type", String.valueOf(type), "goods", goodsId);
    }

    public static void reportGoodsSelected(int type, String goodsId) {
        send("Subscription_Goods_Selected", "type", String.valueOf(type), "goods", goodsId);
    }

    public static void reportBannerShow(String id, String title) {
        send("Subscription_Banner_Show", "id", id, "title", title);
    }

    public static void reportBannerClick(String id, String title) {
        send("Subscription_Banner_Click", "id", id, "title", title);
    }

    public static void reportStart(Object goods, Object price, Object templateId, Object couponCode) {
        // String.valueOf converts each value, so a null goods, price, template or coupon is sent
        // as "null" rather than "".
        send("Subscription_Purchase_Start", "goods", String.valueOf(goods), "price", String.valueOf(price),
                "template", String.valueOf(templateId), "coupon", String.valueOf(couponCode));
    }

    public static void reportPay(Object result, String sku, String goodsId) {
        send("Subscription_Pay_Result", "result", String.valueOf(result), "sku", sku, "goods", goodsId);
    }

    public static void reportPurchase(Object result, String goodsId, String purchasedGoodsId) {
        send("Subscription_Purchase", "result", String.valueOf(result), "goods", goodsId,
                "purchased", purchasedGoodsId);
    }

    public static void reportPurchase(String theme, String price, String templateId, String extra) {
        send("Subscription_Purchase", "theme", theme, "price", price, "template", templateId, "extra", extra);
    }

    public static void reportSignResult(String text, String goodsId, String signedGoodsId) {
        send("Subscription_Sign_Result", "text", text, "goods", goodsId, "signed", signedGoodsId);
    }

    public static void reportSignQueryResult(boolean succeeded, String goodsId) {
        send("Subscription_Sign_Query", "success", String.valueOf(succeeded), "goods", goodsId);
    }
}
