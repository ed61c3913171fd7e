/*
 * Static forwarders that pass a payment success, or a failure with its code and message, to the
 * core monitor reporter's IAP channel.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import com.taltalia.mobile.core.monitor.reporter.MonitorReporter;

public class PurchaseMonitor {
    public static void reportPaySuccess() {
        MonitorReporter.IapReporter.reportIapSuccess();
    }

    public static void reportPayFailure(int code, String msg) {
        MonitorReporter.IapReporter.reportIapError(code, msg);
    }
}
