/*
 * Holds a country code, a zone and the Type of source they came from, and can save them to MMKV
 * through XYMMKVUtil and load them back under fixed keys. The setters ignore empty strings,
 * isValid checks that all three values are present, and save writes each one. The reason text is
 * only shown by toString and is never saved.
 */
package com.taltalia.myeditor.common.model;

import android.text.TextUtils;

import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

public class CountryZone {
    private static final String TAG = "CountryZone";

    private static final String SP_KEY_TYPE = "SP_KEY_TYPE";
    private static final String SP_KEY_COUNTRY_CODE = "SP_KEY_COUNTRY_CODE";
    private static final String SP_KEY_ZONE = "SP_KEY_ZONE";

    public enum Type {

        USER(1),

        SIM(2),

        IP(3),

        LOCALE(4);

        private int val;

        Type(int v) {
            this.val = v;
        }

        /**
         * Maps a stored number back to its constant, and returns null for any unknown value, such
         * as the default -1 that loadFromCache reads when nothing has been saved yet.
         */
        private static Type getTypeByVal(int val) {
            if (val == USER.val)
                return USER;
            if (val == SIM.val)
                return SIM;
            if (val == IP.val)
                return IP;
            if (val == LOCALE.val)
                return LOCALE;

            return null;
        }
    }

    /**
     * These stay null until a setter or loadFromCache fills them.
     */
    private Type mType;
    private String mCountryCode;
    private String mZone;

    public String reason;

    public CountryZone() {
        this(false);
    }

    public CountryZone(boolean initFromCache) {
        if (initFromCache) {
            loadFromCache();
        }
    }

    private void loadFromCache() {
        // If nothing is stored, the type becomes null and both strings become empty, so isValid
        // returns false.
        mType = Type.getTypeByVal(XYMMKVUtil.getInt(SP_KEY_TYPE, -1));
        mCountryCode = XYMMKVUtil.getString(SP_KEY_COUNTRY_CODE, "");
        mZone = XYMMKVUtil.getString(SP_KEY_ZONE, "");
    }

    public Type getType() {
        return mType;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getZone() {
        return mZone;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mCountryCode) && !TextUtils.isEmpty(mZone) && mType != null;
    }

    /**
     * Needs a non-null type, since mType.val is read; the two strings are saved as they are, even
     * when null.
     */
    public void save() {
        XYMMKVUtil.putInt(SP_KEY_TYPE, mType.val);
        XYMMKVUtil.putString(SP_KEY_COUNTRY_CODE, mCountryCode);
        XYMMKVUtil.putString(SP_KEY_ZONE, mZone);
    }

    public void setType(Type type) {
        this.mType = type;
    }

    /**
     * Empty or null input is ignored, so the earlier value is kept.
     */
    public void setCountryCode(String cc) {
        if (TextUtils.isEmpty(cc))
            return;

        this.mCountryCode = cc;
    }

    public void setZone(String zone) {
        if (TextUtils.isEmpty(zone))
            return;

        this.mZone = zone;
    }

    @Override
    public String toString() {
        return "Type: " + mType + " mCountryCode: " + mCountryCode + " mZone: " + mZone + " reason: " + reason;
    }
}
