/*
 * Looks up the SIM's country ISO code once, caches it in a static field for the whole process, and
 * returns it upper-cased, or an empty string when no code can be read.
 */
package com.taltalia.myeditor.common.model;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCountryCodeHelper {
    private static String simCountryCode;

    public static String getCountryCode(Context context) {
        if (simCountryCode != null) {
            return simCountryCode;
        }
        if (context != null) {
            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService("phone");
            if (!(telephonyMgr == null || telephonyMgr.getSimCountryIso() == null)) {
                simCountryCode = telephonyMgr.getSimCountryIso().toUpperCase();
            }
        }
        String s = "";
        // Caching the empty string means later calls return it without asking the telephony
        // service again, even when a valid context is passed.
        if (simCountryCode == null) {
            simCountryCode = s;
        } else if (simCountryCode.contains("\u0130")) {
            // toUpperCase() in a Turkish locale turns "i" into a dotted capital I
            simCountryCode = simCountryCode.replace("\u0130", "I");
        }
        return simCountryCode;
    }
}
