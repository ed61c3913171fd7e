/*
 * Decides which country code and server zone the app uses and keeps that choice persisted through
 * CountryZone.save(). The constructor loads or builds a CountryZone once per process: it takes
 * over any JSON left under KEY_COUNTRY_ZONE, otherwise starts from a default. An invalid result is
 * rebuilt from SIM, locale and legacy preferences, and a LOCALE result is upgraded to SIM when the
 * SIM country is supported. Later, updateCountryZone applies USER, IP or SIM changes and reports
 * each one through CountryZoneUB. Getters let codes loaded by syncVivaSetting override the stored
 * values unless the user picked the zone manually.
 */
package com.taltalia.myeditor.common.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.viva_setting.VivaSettingManager;
import com.taltalia.mobile.platform.viva_setting.VivaSettingModel;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

import java.util.Locale;

import com.google.gson.Gson;

/**
 * 国家，地区管理类
 * 1. 由SIM 或者 LOCALE，国家码，地区码在启动之后就确定
 * 2. IP地址转换而来的 国家，地区，在标记下次生效时于下次启动之后才能确定
 * 3. 用户手动切换的 国家，地区，在切换之后立即有效
 * <p>
 * 4. 取值顺序：用户手动切换 -> 高级用户设置 -> CountryZone
 * <p>
 */
public class CountryZoneMgr {
    public static final String TAG = "Jamin-->CountryZoneMgr";
    private static final String KEY_COUNTRY_ZONE = "key_country_zone";

    /**
     * Its map's keys serve as the set of supported country codes, and it also maps countries with
     * no fixed list to a zone.
     */
    private final HelloWorld helloWorld = new HelloWorld();
    /**
     * Only read by the IP branch of updateCountryZone; once set it stays true, as nothing here
     * resets it.
     */
    private boolean effectiveNextStart = false;

    /**
     * 本地CountryZone结果
     */
    private CountryZone mCountryZone;

    /**
     * 高级设置页面的 国家码
     */
    private String settingCountryCode;
    /**
     * 高级设置页面的 地区码
     */
    private String settingZone;

    public CountryZoneMgr(Context context) {
        super();
        // JSON stored under this key is parsed, saved through CountryZone and then blanked, so
        // later starts skip this branch because the empty string fails the isEmpty check.
        String json = XYMMKVUtil.getString(KEY_COUNTRY_ZONE, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                mCountryZone = new Gson().fromJson(json, CountryZone.class);
                mCountryZone.save();
                XYMMKVUtil.putString(KEY_COUNTRY_ZONE, "");
            } catch (Exception e) {
                // ignore
            }
            if (mCountryZone == null) {
                this.mCountryZone = new CountryZone(true);
            }
        } else {
            // 新安装的构造默认的
            this.mCountryZone = new CountryZone(true);
        }
        // A newly installed or unparsable state ends up here, so it is rebuilt from SIM or locale
        // and the init event is sent before saving.
        if (!mCountryZone.isValid()) {
            mCountryZone = initCountryZone(context);
            // 1，初始化的时候就需要保存
            CountryZoneUB.Dev_Route_Country_Zone_Init(mCountryZone);
            mCountryZone.save();
        } else {
            //2，如果没有手动切换过，则以SIM优先
            if (mCountryZone.getType() == CountryZone.Type.LOCALE) {
                String countryCode = SimCountryCodeHelper.getCountryCode(context);
                if (!TextUtils.isEmpty(countryCode)
                        && helloWorld.getHashMap().containsKey(countryCode)) {
                    String zone = findZoneByCountryCode(countryCode);
                    updateCountryZone(countryCode, zone, CountryZone.Type.SIM);
                }
            }
        }
    }

    /**
     * 根据国家码，获取对应的zone
     */
    private String findZoneByCountryCode(String countryCode) {
        // Null or empty input returns "asia1". "CN" is checked first and gives "hz". Codes in the
        // Asia1 list come next, then Middle East, EU and non-EU Europe give "meast", and anything
        // else is asked of helloWorld.
        String zone = "asia1";
        if (!TextUtils.isEmpty(countryCode)) {
            if ("CN".equals(countryCode)) {
                zone = "hz";
            } else {
                // Asia1 的国家码列表
                if (CountryCodeConstants.ASIA1COUNTRYS.contains(countryCode)) {
                    zone = "asia1";
                } else if (CountryCodeConstants.MEASTCOUNTRYS.contains(countryCode)
                        || AppStateModel.isEUnionCountry(countryCode)
                        || AppStateModel.isEuropeNoUnionCountry(countryCode)) {
                    // 中东和欧盟则对应meast
                    zone = "meast";
                } else {
                    // 其他国家由 HelloWorld 查询对应的地区
                    zone = helloWorld.getZoneByCountryName(countryCode);
                }
            }
        }
        return zone;
    }

    /**
     * SIM wins over locale, and locale wins over the "US" fallback, but only when the code is a
     * key of helloWorld's map. For example, an unsupported SIM code with a locale of "de" gives
     * "DE" of type LOCALE.
     */
    private CountryZone initCountryZone(Context context) {
        CountryZone countryZone = new CountryZone();
        String reason = "OTHER";
        // 优先取 sim卡 中的国家码
        String simCountryCode = SimCountryCodeHelper.getCountryCode(context);
        // 通过locale 获取国家码（大写）
        String localCountryCode = Locale.getDefault().getCountry().toUpperCase();
        // sim的国家码不为空且是支持的国家码则使用sim国家码
        if (!TextUtils.isEmpty(simCountryCode) && helloWorld.getHashMap().containsKey(simCountryCode)) {
            countryZone.setCountryCode(simCountryCode);
            countryZone.setType(CountryZone.Type.SIM);
            reason = "SIM";
        } else if (!TextUtils.isEmpty(localCountryCode) && helloWorld.getHashMap().containsKey(localCountryCode)) {
            // locale 中的国家码不为空且是支持的国家码则使用locale国家码
            countryZone.setCountryCode(localCountryCode);
            countryZone.setType(CountryZone.Type.LOCALE);
            reason = "LOCALE";
        } else {
            // 默认使用 US
            countryZone.setCountryCode("US");
            countryZone.setType(CountryZone.Type.LOCALE);
            reason = "OTHER";
        }
        countryZone.reason = reason;
        countryZone.setZone(findZoneByCountryCode(countryZone.getCountryCode()));

        // 兼容历史版本的（迁移后清除历史数据）
        String oldCountry = AppPreferencesSetting.getInstance().getAppSettingStr("App_Route_Cache_CurrentUser_Country", null);
        String oldZone = AppPreferencesSetting.getInstance().getAppSettingStr("App_Route_Cache_CurrentUser_Zone", null);
        AppPreferencesSetting.getInstance().removeAppKey("App_Route_Cache_CurrentUser_Country");
        AppPreferencesSetting.getInstance().removeAppKey("App_Route_Cache_CurrentUser_Zone");

        // A legacy zone marks the result as USER, but a legacy country alone only replaces the
        // code. For example, an old zone of "meast" with no old country keeps the SIM or locale
        // country, sets the zone to "meast" and sets the type to USER.
        if (!TextUtils.isEmpty(oldZone)) {
            countryZone.setZone(oldZone);
            countryZone.setType(CountryZone.Type.USER);
            countryZone.reason = "USER";
        }
        if (!TextUtils.isEmpty(oldCountry)) {
            countryZone.setCountryCode(oldCountry);
        }
        return countryZone;
    }

    /**
     * 实际的国家码
     */
    public String getCountryCode() {
        // The settings code wins unless the user switched manually. settingCountryCode stays null
        // until syncVivaSetting reads a non-empty code.
        if (mCountryZone.getType() != CountryZone.Type.USER && !TextUtils.isEmpty(settingCountryCode)) {
            return settingCountryCode;
        }
        return mCountryZone.getCountryCode();
    }

    public String getSettingCountryCode() {
        return settingCountryCode;
    }

    public String getSettingZoneCode() {
        return settingZone;
    }

    /**
     * 实际的地区码
     */
    public String getZoneCode() {
        // Follows the same precedence as getCountryCode, so country and zone always come from the
        // same source.
        if (mCountryZone.getType() != CountryZone.Type.USER && !TextUtils.isEmpty(settingZone)) {
            return settingZone;
        }
        return mCountryZone.getZone();
    }

    /**
     * 标记是否需要提交到下次启动时才生效
     */
    public void setEffectiveNextStart() {
        effectiveNextStart = true;
    }

    //  同步（更新）高级设置中的 国家码 和 地区码
    public void syncVivaSetting() {
        // An empty settings code leaves earlier settings values untouched rather than clearing
        // them, and the zone is always derived from the code, never read from the settings.
        VivaSettingModel inst = VivaSettingManager.getVivaSettingModel(VivaBaseApplication.getInstance());
        if (!TextUtils.isEmpty(inst.vivaCountryCode)) {
            settingCountryCode = inst.vivaCountryCode;
            settingZone = findZoneByCountryCode(settingCountryCode);
        }
        Log.d(TAG, "CountryZone=" + mCountryZone + ",settingCountry=" + settingCountryCode + ",settingZone=" + settingZone);
    }

    /**
     * 更新CountryZone的结果
     *
     * @param newCountryCode 新的国家码
     * @param newZone        新的地区码
     * @param type           参考类型（USER, SIM, IP）
     */
    public void updateCountryZone(String newCountryCode, String newZone, CountryZone.Type type) {
        // The snapshot is copied before any field changes so the switch event can compare before
        // and after values.
        CountryZone old = new CountryZone();
        old.setCountryCode(mCountryZone.getCountryCode());
        old.setType(mCountryZone.getType());
        old.setZone(mCountryZone.getZone());

        switch (type) {
            case USER:
                Log.d(TAG, "updateCountryZone USER old=" + mCountryZone.getCountryCode()
                        + ",new=" + newCountryCode
                        + ",oldZone=" + mCountryZone.getZone()
                        + ",newZone=" + newZone);
                // A manual choice overwrites all three fields whatever the current type is.
                mCountryZone.setType(CountryZone.Type.USER);
                mCountryZone.setCountryCode(newCountryCode);
                mCountryZone.setZone(newZone);
                CountryZoneUB.Dev_Route_Switch(old, mCountryZone);
                mCountryZone.save();
                break;
            case IP:
                // 仅在 LOCALE 类型时使用 IP 的结果
                if (mCountryZone.getType() == CountryZone.Type.LOCALE) {
                    CountryZone result = null;
                    // 下次生效，则保存新的对象，这样不影响正在使用的数值
                    if (effectiveNextStart) {
                        result = new CountryZone();
                        result.setType(CountryZone.Type.IP);
                        result.setCountryCode(newCountryCode);
                        result.setZone(newZone);
                    } else {
                        mCountryZone.setType(CountryZone.Type.IP);
                        mCountryZone.setCountryCode(newCountryCode);
                        mCountryZone.setZone(newZone);
                        result = mCountryZone;
                    }
                    result.save();
                    CountryZoneUB.Dev_Route_Switch(old, mCountryZone);
                    Log.d(TAG, "updateCountryZone effectiveNextStart=" + effectiveNextStart + " IP old=" + old.getCountryCode()
                            + ",new=" + newCountryCode + ",oldZone=" + old.getZone() + ",newZone=" + newZone);
                }
                break;
            // newZone is not used for SIM. The zone is recomputed from the country code, so "CN"
            // always gives "hz".
            case SIM:
                mCountryZone.setCountryCode(newCountryCode);
                mCountryZone.setZone(findZoneByCountryCode(newCountryCode));
                mCountryZone.setType(CountryZone.Type.SIM);
                CountryZoneUB.Dev_Route_Switch(old, mCountryZone);
                mCountryZone.save();
                break;
        }
    }
}
