/*
 * Forwards login lifecycle events to the monitor reporter. start reports a login success, stop
 * reports a cancel, and log reports an error with its code and message.
 */
package com.taltalia.myeditor.biz.user;

import com.taltalia.mobile.core.monitor.reporter.MonitorReporter;

public class MonitorBridge {
    public static void start() {
        MonitorReporter.UserLoginReporter.reportUserLoginSuccess();
    }

    public static void stop() {
        MonitorReporter.UserLoginReporter.reportUserLoginCancel();
    }

    public static void log(int errCode, String errMsg) {
        MonitorReporter.UserLoginReporter.reportUserLoginError(errCode, errMsg);
    }
}
