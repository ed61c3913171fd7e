/*
 * Static start-up hooks, most of which have empty bodies. The ones with code log an in-app
 * purchase to Facebook app events and initialise AdRouter2 with the application context.
 */
package com.taltalia.myeditor.app;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.module.ad.route.AdRouter2;

import java.math.BigDecimal;
import java.util.Currency;

public final class StartupHelper {

    public static void logIapPurchase(String businessKey, String productId, BigDecimal priceDecimal, Currency currency) {
        // Two events are logged. First a purchase carries the price and currency, with businessKey
        // as fb_content_id. Then "IAP_Success_Callback" carries businessKey under "type" and
        // productId under "price". Any exception is printed and not thrown, so callers are never
        // interrupted.
        try {
            AppEventsLogger facebookLogger = AppEventsLogger.newLogger(VivaBaseApplication.getInstance());
            Bundle params = new Bundle();
            params.putString("fb_content_id", businessKey);
            facebookLogger.logPurchase(priceDecimal, currency, params);
            Bundle stringPrice = new Bundle();
            stringPrice.putString("type", businessKey);
            stringPrice.putString("price", productId);
            facebookLogger.logEvent("IAP_Success_Callback", stringPrice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setUpTrackers() {}

    public static void setPrivacyAgreed(boolean agreed) {
    }

    static void initAdRouter(Context context) {
        // The application context is passed instead of the given one, so AdRouter2 is not tied to
        // an activity.
        AdRouter2.getInstance().init(context.getApplicationContext(), null);
    }

    static void prepareFeatures(Context context) {
    }

    static void prepareServices(Context context) {}

    public static void onPrivacyAgreed(Context context) {}

    public static void setLoggingEnabled(Context context, boolean enable) {}
}
