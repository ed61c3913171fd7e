/*
 * Models an owned purchase or subscription built either from a product id or from a store JSON
 * receipt. validTime is kept as a string that IdCodec.parseLong turns into milliseconds whenever
 * it is read or shifted, and serverTime is the reference for counting remaining days. When
 * present, the receipt JSON supplies the token and the auto-renew flag on demand.
 */
package com.taltalia.myeditor.module.iap.business.product;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.vivaiap.base.model.BaseProduct;
import com.galtafen.framework.util.IdCodec;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends BaseProduct implements Serializable {

    private String itemType = "subscription";

    private String validTime;

    private String itemTypeForGoogle;
    private String token;
    private JSONObject originalJson;

    private long serverTime;

    private Boolean autoRenewing;

    protected boolean valid;

    public Purchase(String productId) {
        this(productId, true);
    }

    public Purchase(String prodkey, boolean valid) {
        super(prodkey);
        this.valid = valid;
    }

    /**
     * Parses the JSON twice, once for productId before this() and once for originalJson; empty
     * input gives a null id and no receipt, and malformed input throws JSONException.
     */
    public Purchase(String itemType, String json) throws JSONException {
        this(parseProductId(json));
        this.itemTypeForGoogle = itemType;
        if (!TextUtils.isEmpty(json)) {
            originalJson = new JSONObject(json);
        }
    }

    private static String parseProductId(String jsonOrig) throws JSONException {
        if (TextUtils.isEmpty(jsonOrig)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonOrig);
        return jsonObject.optString("productId");
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Zero or negative counts are ignored; Calendar.add rolls across month and year ends and keeps
     * the wall-clock time, e.g. adding 3 at day 364 of a 365-day year lands on day 2 of the next
     * year.
     */
    public void addDays(int days) {
        if (days <= 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(IdCodec.parseLong(this.validTime));
        calendar.add(Calendar.DAY_OF_YEAR, days);

        this.validTime = String.valueOf(calendar.getTimeInMillis());
    }

    public boolean isAutoRenewing() {
        // Computed once and cached; null means not yet computed, and no receipt or a missing key
        // gives false.
        if (autoRenewing != null) {
            return autoRenewing;
        }
        autoRenewing = originalJson != null && originalJson.optBoolean("autoRenewing", false);
        return autoRenewing;
    }

    public String getProductId() {
        return this.getId();
    }

    public String getItemTypeForGoogle() {
        return itemTypeForGoogle;
    }

    public String getItemType() {
        return itemType;
    }

    public long getValidTimeMillis() {
        return IdCodec.parseLong(this.validTime);
    }

    public String getValidDate() {
        // The time zone is the device default, so the same millis can print as different days on
        // different devices; a negative valid time is replaced by now.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long validTime = getValidTimeMillis();
        if (validTime < 0) {
            validTime = System.currentTimeMillis();
        }
        return dateFormat.format(validTime);
    }

    /**
     * 获取Sku剩余有效天数（相对服务器时间）
     *
     * @return 剩余天数
     */
    public int getRemainingDays() {
        int days;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(IdCodec.parseLong(this.validTime));
            Calendar serverCalendar = Calendar.getInstance();
            serverCalendar.setTimeInMillis(serverTime);
            // Day-of-year difference plus 365 for each year apart, e.g. valid day 10 of next year
            // against server day 360 gives 10 - 360 + 365 = 15; a past date gives a negative
            // count.
            days = calendar.get(Calendar.DAY_OF_YEAR) - serverCalendar.get(Calendar.DAY_OF_YEAR);
            days += (calendar.get(Calendar.YEAR) - serverCalendar.get(Calendar.YEAR)) * 365;
        } catch (NumberFormatException e) {
            days = 0;
            IapManager2.getInstance().logException(e);
        }

        return days;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getToken() {
        // Re-read on every call while a receipt exists, preferring "token" over "purchaseToken"
        // and empty if neither is present; toString prints this field, so it shows null until this
        // method has run.
        if (originalJson != null) {
            token = originalJson.optString("token", originalJson.optString("purchaseToken"));
        }
        return token;
    }

    public boolean isValid(){
        return valid;
    }

    @Override
    public String toString() {
        return "Purchase{" +
                "itemTypeForGoogle='" + itemTypeForGoogle + '\'' +
                ", token='" + token + '\'' +
                ", validTime='" + validTime + '\'' +
                ", realServerTime=" + serverTime +
                ", originalDataJson=" + originalJson +
                ", itemType='" + itemType + '\'' +
                ", isValid=" + valid +
                '}';
    }
}
