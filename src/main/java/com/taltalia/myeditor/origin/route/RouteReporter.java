/*
 * Sends an analytics key-value event that records the current country and zone codes from the
 * AppStateModel singleton, along with a copy of a configuration JSON. The "zones" entry in that
 * copy is overwritten before the event goes out through UserBehaviorLog.
 */
package com.taltalia.myeditor.origin.route;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;

import java.util.HashMap;

import org.json.JSONObject;

public class RouteReporter {
    public static void reportCountryNullEvent(JSONObject configJson) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reason", "parseConfigure");
        hashMap.put("country", AppStateModel.getInstance().getCountryCode());
        hashMap.put("zone", AppStateModel.getInstance().getZoneCode());
        try {
            // Re-parsing the string builds a separate JSONObject, so the placeholder put below
            // leaves the caller's configJson unchanged.
            String jsonString = configJson.toString();
            JSONObject sanitizedJson = new JSONObject(jsonString);
            // The zone list is replaced by a placeholder before the data is logged
            sanitizedJson.put("zones", "replace datas");
            jsonString = sanitizedJson.toString();
            hashMap.put("jsondata", jsonString);
        } catch (Exception e) {
            // If serialising or parsing fails, including on a null configJson, the event is still
            // sent without the "jsondata" key.
            e.printStackTrace();
        }
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), " Dev_Event_Country_Null_Event_result", hashMap);
    }
}
