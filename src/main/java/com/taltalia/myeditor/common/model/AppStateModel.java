/*
 * Central point for the app's region and privacy state: a lazily created singleton wraps a
 * CountryZoneMgr for country, zone and settings sync, and keeps one SnsConfig. The privacy
 * agreement is a boolean in AppPreferencesSetting read and written by static methods, while
 * country checks compare codes against the current country or the lists in CountryCodeConstants.
 * The static helpers need no instance; the first getInstance builds the CountryZoneMgr from the
 * application instance, so the application must exist by then.
 */
package com.taltalia.myeditor.common.model;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The app's running state: the user's country and service zone (from CountryZoneMgr), the
 * privacy (GDPR) agreement and the social-feature switches.
 */
public class AppStateModel {

    private static final String KEY_GDPR_AGREE = "key_gdpr_privacy_agree";

    /**
     * volatile so a thread that sees a non-null reference also sees the finished object under
     * double-checked locking.
     */
    private static volatile AppStateModel sInstance;

    private final CountryZoneMgr countryZoneMgr;
    private final SnsConfig snsConfig = new SnsConfig();

    private AppStateModel() {
        countryZoneMgr = new CountryZoneMgr(VivaBaseApplication.getInstance());
    }

    public static AppStateModel getInstance() {
        // The unlocked check skips synchronization once created; the second check inside the lock
        // keeps two racing threads from each building an instance.
        if (sInstance == null) {
            synchronized (AppStateModel.class) {
                if (sInstance == null) {
                    sInstance = new AppStateModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * True once the user has accepted the privacy terms.
     */
    public static boolean isAgree() {
        // False until setAgree(true) has been stored.
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_GDPR_AGREE, false);
    }

    public static void setAgree(boolean agree) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_GDPR_AGREE, agree);
    }

    public static boolean isEUnionCountry(String countryCode) {
        // Null gives false; the code is uppercased before the lookup, so "de" and "DE" give the
        // same answer.
        return countryCode != null && CountryCodeConstants.EU_UNION_COUNTRYS.contains(countryCode.toUpperCase());
    }

    public static boolean isEuropeNoUnionCountry(String countryCode) {
        return countryCode != null && CountryCodeConstants.EUROPE_NO_UNION_COUNTRYS.contains(countryCode.toUpperCase());
    }

    public boolean isGDPRAgree() {
        return isAgree();
    }

    public void syncVivaSetting() {
        countryZoneMgr.syncVivaSetting();
    }

    public void setEffectiveNextStart() {
        countryZoneMgr.setEffectiveNextStart();
    }

    public void updateCountryZone(String countryCode, String zone, CountryZone.Type type) {
        countryZoneMgr.updateCountryZone(countryCode, zone, type);
    }

    public String getCountryCode() {
        return countryZoneMgr.getCountryCode();
    }

    public String getZoneCode() {
        return countryZoneMgr.getZoneCode();
    }

    public boolean isIn(String countryCode) {
        // An empty or null argument gives false; comparison ignores case, and a null current
        // country also gives false.
        return !TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase(getCountryCode());
    }

    public boolean isInChina() {
        return isIn("CN");
    }

    public boolean isIndonesia() {
        return isIn("ID");
    }

    public boolean isMiddleEast() {
        String code = getCountryCode();
        // Null country gives false; uppercased before the lookup like the static checks.
        return code != null && CountryCodeConstants.MEASTCOUNTRYS.contains(code.toUpperCase());
    }

    /**
     * Google sign-in is offered everywhere except China.
     */
    public boolean canLoginGoogle() {
        return !isInChina();
    }

    public boolean canLoginGoogle(android.content.Context context) {
        // Ignores the context and gives the same answer as the no-argument form.
        return canLoginGoogle();
    }

    public SnsConfig getSnsConfig() {
        return snsConfig;
    }
}
