/*
 * Turns CountryZone snapshots into string maps and sends them as named events through
 * UserBehaviorLog.onAliEvent: one event when a zone is first built, and one for each switch that
 * compares the old and new values.
 */
package com.taltalia.myeditor.common.model;

import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class CountryZoneUB {

    /**
     * 事件 Dev 初始化国家地区类型
     **/
    static public void Dev_Route_Country_Zone_Init(CountryZone zone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", zone.getCountryCode());
        // name() needs a non-null type on every zone passed in.
        params.put("type", zone.getType().name());
        params.put("zone", zone.getZone());
        params.put("reason", zone.reason);
        UserBehaviorLog.onAliEvent("Dev_Route_Country_Zone_Init", params);
    }

    /**
     * 事件 Dev 国家地区切换
     *
     * @param old 切换前的国家地区数据
     * @param now 切换后的国家地区数据
     **/
    static public void Dev_Route_Switch(CountryZone old, CountryZone now) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", now.getCountryCode());
        params.put("type", now.getType().name());
        params.put("zone", now.getZone());
        // Each switch field is "yes" when nothing changed, otherwise "old&&new". For example,
        // going from "US" to "CN" gives "US&&CN", and an empty old code gives "&&CN" even if the
        // new code is also empty.
        String countryMsg = "yes";
        if (TextUtils.isEmpty(old.getCountryCode())
                || !old.getCountryCode().equals(now.getCountryCode())) {
            countryMsg = old.getCountryCode() + "&&" + now.getCountryCode();
        }
        params.put("countrySwitch", countryMsg);

        String typeMsg = "yes";
        if (old.getType() != now.getType()) {
            typeMsg = old.getType().name() + "&&" + now.getType().name();
        }
        params.put("typeSwitch", typeMsg);

        String zoneMsg = "yes";
        // Calling equals on the old zone requires it to be non-null, unlike the country check
        // above.
        if (!old.getZone().equals(now.getZone())) {
            zoneMsg = old.getZone() + "&&" + now.getZone();
        }
        params.put("zoneSwitch", zoneMsg);

        UserBehaviorLog.onAliEvent("Dev_Route_Switch", params);
    }

}
