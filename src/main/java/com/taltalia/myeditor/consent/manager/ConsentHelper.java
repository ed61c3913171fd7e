package com.taltalia.myeditor.consent.manager;

import android.content.Context;

import com.taltalia.myeditor.common.model.AppStateModel;

/**
 * Privacy consent: in the European Union (and the rest of Europe) data collection waits for the
 * user's agreement; elsewhere it is not required.
 */
public class ConsentHelper {

    private static volatile boolean consentRequired = false;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        String country = AppStateModel.getInstance().getCountryCode();
        consentRequired = AppStateModel.isEUnionCountry(country) || AppStateModel.isEuropeNoUnionCountry(country);
    }

    public static boolean isConsentRequired() {
        return consentRequired;
    }

    /**
     * Collection may run when consent is not required or has been given.
     */
    public static boolean canCollect() {
        return !consentRequired || AppStateModel.isAgree();
    }

    public static void setConsent(boolean agreed) {
        AppStateModel.setAgree(agreed);
    }
}
