/*
 * Builds analytics events for the cart and purchase screens and hands each one to the host's
 * IapProvider.logEvent with a fixed event name and a map of string values. Every log method reads
 * the provider from the EeyeFulSdk config, so init must have run first. When no provider is
 * configured the event is skipped without error. A null VCG id is always sent as an empty string.
 * joinCommodityLinkKeys is a pure helper that turns template infos into one comma-separated
 * string.
 */
package com.weldelix.eeyeful.analytics;

import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AnalyticsTracker {
    public static final AnalyticsTracker instance = new AnalyticsTracker();
    /** The same tracker under the name some callers use. */
    public static final AnalyticsTracker INSTANCE = instance;

    private AnalyticsTracker() {
    }

    /**
     * choose must be non-null. subtotal is sent as decimal text, so 1200 becomes "1200", and
     * isLogin is sent as "yes" or "no".
     */
    public final void logCartClick(String choose, long subtotal, boolean isLogin, String vcgId) {
        Intrinsics.checkNotNullParameter(choose, "choose");
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            eventMap.put("choose", choose);
            eventMap.put("subtotal", String.valueOf(subtotal));
            eventMap.put("isLogin", (isLogin) ? "yes" : "no");
            eventMap.put("VCG_ID", vcgId != null ? vcgId : "");
            provider.logEvent("Eeyeful_Cart_Click", eventMap);
        }

    }

    /**
     * materialCount is sent as text under material_count, so 3 becomes "3"; isLogin is sent as
     * "yes" or "no".
     */
    public final void logCartEnter(long subtotal, boolean isLogin, int materialCount, String vcgId) {
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            eventMap.put("subtotal", String.valueOf(subtotal));
            eventMap.put("isLogin", (isLogin) ? "yes" : "no");
            eventMap.put("material_count", String.valueOf(materialCount));
            eventMap.put("VCG_ID", vcgId != null ? vcgId : "");
            provider.logEvent("Eeyeful_Cart_Enter", eventMap);
        }

    }

    /**
     * Returns "" for null input. Otherwise the first loop drops items whose commodity link key is
     * null or empty, and the second loop joins the remaining keys with commas.
     */
    public final String joinCommodityLinkKeys(List<EeyeFulTempInfo> infos) {
        if (infos == null) {
            return "";
        } else {
            Iterable source = (Iterable) infos;
            Collection destination = new ArrayList();
            Iterator iterator = source.iterator();

            Object element;
            boolean isEmpty;
            while (iterator.hasNext()) {
                element = iterator.next();
                EeyeFulTempInfo it = (EeyeFulTempInfo) element;
                CharSequence key = (CharSequence) it.getCommodityLinkKey();
                // isEmpty is true for a null or zero-length key, and isEmpty ^ true keeps only the
                // other items.
                isEmpty = key != null && key.length() != 0 ? false : true;
                if (isEmpty ^ true) {
                    destination.add(element);
                }
            }

            source = (Iterable) ((List) destination);
            destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
            iterator = source.iterator();

            String joined;
            // Each kept key is appended after a comma. For keys A, null, "", B the result is
            // ",A,B", with one extra leading comma.
            for (joined = ""; iterator.hasNext(); destination.add(Unit.INSTANCE)) {
                element = iterator.next();
                EeyeFulTempInfo info = (EeyeFulTempInfo) element;
                joined = joined + ',' + info.getCommodityLinkKey();
            }

            // Removes that leading comma, so the example gives "A,B". When no key was kept, joined
            // is still "" and nothing changes.
            joined = StringsKt.replaceFirst(joined, ",", "", false);
            return joined;
        }
    }

    /**
     * method, amount and page must be non-null. success is sent under "result" as "success" or
     * "fail"; coins and subtotal are sent as decimal text.
     */
    public final void logPurchasePayResult(String method, String amount, long coins, long subtotal, boolean success, String page, String vcgId) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(amount, "amount");
        Intrinsics.checkNotNullParameter(page, "page");
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();

            Map paramMap = (Map) eventMap;
            paramMap.put("method", method);
            paramMap.put("amount", amount);
            paramMap.put("coins", String.valueOf(coins));
            paramMap.put("subtotal", String.valueOf(subtotal));
            paramMap.put("result", success ? "success" : "fail");
            paramMap.put("page", page);
            paramMap.put("VCG_ID", vcgId != null ? vcgId : "");
            provider.logEvent("Eeyeful_PurchasePage_Pay_Result", eventMap);
        }

    }

    /**
     * Unlike logPurchasePayResult, this accepts null method, amount and page and sends each of
     * them as an empty string.
     */
    public final void logPurchasePay(String method, String amount, long coins, long subtotal, String page, String vcgId) {
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();

            Map paramMap = (Map) eventMap;
            paramMap.put("method", method != null ? method : "");
            paramMap.put("amount", amount != null ? amount : "");
            paramMap.put("coins", String.valueOf(coins));
            paramMap.put("subtotal", String.valueOf(subtotal));
            paramMap.put("page", page != null ? page : "");
            paramMap.put("VCG_ID", vcgId != null ? vcgId : "");
            provider.logEvent("Eeyeful_PurchasePage_Pay", eventMap);
        }

    }

    /**
     * Only page must be non-null. subtotal is sent as decimal text and the VCG id is blanked when
     * null.
     */
    public final void logPurchasePageEnter(long subtotal, String page, String vcgId) {
        Intrinsics.checkNotNullParameter(page, "page");
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            Map paramMap = (Map) eventMap;
            paramMap.put("subtotal", String.valueOf(subtotal));
            paramMap.put("page", page);
            paramMap.put("VCG_ID", vcgId != null ? vcgId : "");
            provider.logEvent("Eeyeful_PurchasePage_Enter", eventMap);
        }

    }
}
