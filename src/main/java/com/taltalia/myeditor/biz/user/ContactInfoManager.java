/*
 * Lazily created singleton that owns one ContactInfo and overwrites its fields from a JSON config
 * string. A successful parse replaces all three fields together, so a key missing from the JSON
 * becomes an empty string instead of keeping the default. Malformed JSON throws in the constructor
 * before any field is touched, so the previous values remain.
 */
package com.taltalia.myeditor.biz.user;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoManager {
    private static volatile ContactInfoManager instance;
    private ContactInfo contactInfo = new ContactInfo();

    private ContactInfoManager() {
    }

    /**
     * Double-checked locking: the first null check avoids the lock once the instance exists. The
     * volatile field makes the fully constructed instance visible to other threads.
     */
    public static ContactInfoManager getInstance() {
        if (instance == null) {
            synchronized (ContactInfoManager.class) {
                if (instance == null) {
                    instance = new ContactInfoManager();
                }
            }
        }
        return instance;
    }

    public void parseContactInfo(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // optString with an empty fallback never throws, so once the object parses, all three
            // assignments run.
            this.contactInfo.qqNumber = jsonObject.optString("questionDescQQ", "");
            this.contactInfo.telephone = jsonObject.optString("questionTel", "");
            this.contactInfo.serviceTime = jsonObject.optString("questionTime", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
