/*
 * Starts a Huawei Lite payment once the interceptor chain allows it, then reports the outcome. The
 * request goes to the shared IapService. Its result goes first to the caller's callback. The first
 * order id is then read from the reserved JSON and sent to statistics with the configured template
 * id.
 */
package com.taltalia.myeditor.module.iap.channel.huawei;

import android.content.Context;

import com.taltalia.myeditor.module.iap.business.config.ConfigStore;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.interceptor.InterceptorChain;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayParam;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import java.util.Iterator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Huawei payment channel adapter
 */
public class HuaweiPayHandler extends InterceptorChain {

    @Override
    public void onAllowed(final Context context, final String productId, final String duration, final PayCallback callback) {
        // The channel key "huawei_lite" is set here, while HuaweiLitePayChannel uses the client
        // key "huawei".
        PayParam payParam = new PayParam.PayParamBuilder("huawei_lite", productId).build();
        
        IapService.getInstance().startPayment(context, payParam, new PayCallback() {
            @Override
            public void onPayResult(PayResult payRst, String reserved) {
                // The caller gets the result before any parsing or reporting, and a null callback
                // just skips this step.
                if (callback != null) {
                    callback.onPayResult(payRst, reserved);
                }
                // orderId stays empty unless the reserved data parses fully, so an empty id is
                // still reported.
                String orderId = "";
                String templateId = ConfigStore.getConfig("Iap_Purchase_Template_Id", "", new String[0]);
                try {
                    JsonParser parser = new JsonParser();
                    // reserved must be a JSON array of order objects, each holding an originalJson
                    // string that is itself JSON, so parsing that string again gives the purchase
                    // data.
                    JsonArray resArray = parser.parse(reserved).getAsJsonArray();
                    Iterator<JsonElement> iterator = resArray.iterator();

                    while (iterator.hasNext()) {
                        JsonObject orderObj = iterator.next().getAsJsonObject();
                        JsonObject purchaseData = parser.parse(orderObj.get("originalJson").getAsString()).getAsJsonObject();
                        orderId = purchaseData.get("orderId").getAsString();
                        // Only the first order is read, because the loop exits after one pass.
                        break;
                    }
                } catch (Exception e) {
                    // Null, malformed or differently shaped reserved data ends up here, and the
                    // payment result is still reported below.
                    e.printStackTrace();
                }

                IapStatistics.reportPayResult(payRst.isSuccess(), productId,
                        payRst.getMessage(),
                        payRst.getCode(), templateId, orderId, payRst, "HuaWei");
            }
        });
    }
}
