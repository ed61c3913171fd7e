/*
 * Sends login-flow events (enter, click, result) to the host's IapProvider. Each method reads the
 * provider from the EeyeFulSdk config on every call and skips the event when no provider is set.
 * from is static state shared by all callers: setFrom changes it, and logLoginEnter reports its
 * current value, starting as an empty string.
 */
package com.weldelix.eeyeful.analytics;

import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.IapProvider;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class LoginTracker {
    private static String from = "";
    public static final LoginTracker instance = new LoginTracker();
    /** The same tracker under the name some callers use. */
    public static final LoginTracker INSTANCE = instance;
    private LoginTracker() {

    }

    // Replaces each argument whose bit is set in mask with an empty string.
    public static void logLoginResultWithDefaults(LoginTracker tracker, String result, String reason, String method, int mask, Object marker) {
        result = (mask & 1) != 0 ? "" : result;
        reason = (mask & 2) != 0 ? "" : reason;
        method = (mask & 4) != 0 ? "" : method;
        tracker.logLoginResult(result, reason, method);
    }

    public final void setFrom(String from) {
        // Null is rejected, so from never holds null.
        Intrinsics.checkNotNullParameter(from, "<set-?>");
        LoginTracker.from = from;
    }

    public final void logLoginClick(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            ((Map) eventMap).put("method", method);
            Unit unit = Unit.INSTANCE;
            provider.logEvent("Eeyeful_Login_Click", eventMap);
        }

    }

    public final void logLoginEnter() {
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            ((Map) eventMap).put("from", from);
            Unit unit = Unit.INSTANCE;
            provider.logEvent("Eeyeful_Login_Enter", eventMap);
        }

    }

    public final void logLoginResult(String result, String reason, String method) {
        // All three values must be non-null. logLoginResultWithDefaults can supply empty strings
        // for any of them through its mask.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(method, "method");
        IapProvider provider = EeyeFulSdk.instance.getConfig().getProvider();
        if (provider != null) {
            HashMap eventMap = new HashMap();
            ((Map) eventMap).put("result", result);
            ((Map) eventMap).put("reason", reason);
            ((Map) eventMap).put("method", method);
            Unit unit = Unit.INSTANCE;
            provider.logEvent("Eeyeful_Login_Result", eventMap);
        }

    }
}
