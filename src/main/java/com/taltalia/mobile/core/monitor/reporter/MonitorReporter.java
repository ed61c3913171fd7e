/*
 * Turns export, IAP, upload and user-login outcomes into monitor events and hands each one to a
 * single shared listener as a string map. Each nested reporter builds a MonitorEvent with a fixed
 * business, log level and result, then calls reportEvent. reportEvent flattens the event and sends
 * it under the event name "Dev_Event_Biz_Monitor". The listener is static state set by
 * setListener, which must run before any report. Success events use code 0 at Info level; cancel
 * events use code -5 at Waring level with the message "Cancel".
 */
package com.taltalia.mobile.core.monitor.reporter;

import android.text.TextUtils;

import com.taltalia.mobile.core.monitor.MonitorBusiness;
import com.taltalia.mobile.core.monitor.MonitorEvent;
import com.taltalia.mobile.core.monitor.MonitorLogLevel;
import com.taltalia.mobile.core.monitor.MonitorResult;

import java.util.HashMap;

public class MonitorReporter {
    private static boolean initialized = false;
    /**
     * Shared by every nested reporter; each setListener call replaces it outright.
     */
    private static KvEventListener listener;

    public static class ExportReporter {
        public static void reportExportCancel() {
            // Traced: reportExportCancel sends business=Export, logLevel=Waring, result=Cancel,
            // errorCode=-5 and message=Cancel.
            MonitorEvent e = new MonitorEvent(MonitorBusiness.Export, MonitorLogLevel.Waring, MonitorResult.Cancel, -5);
            e.setMessage("Cancel");
            reportEvent(e);
        }

        public static void reportExportError(int errorCode, String message) {
            MonitorEvent e = new MonitorEvent(MonitorBusiness.Export, MonitorLogLevel.Error, MonitorResult.Fail, errorCode);
            e.setMessage(message);
            reportEvent(e);
        }

        public static void reportExportSuccess() {
            reportEvent(new MonitorEvent(MonitorBusiness.Export, MonitorLogLevel.Info, MonitorResult.Success, 0));
        }
    }

    public static class IapReporter {
        public static void reportIapError(int i, String str) {
            MonitorEvent e = new MonitorEvent(MonitorBusiness.IAP, MonitorLogLevel.Error, MonitorResult.Fail, (long) i);
            // Blank text leaves the message null; reportEvent drops an empty message anyway, so
            // the resulting map is the same either way.
            if (!TextUtils.isEmpty(str)) {
                e.setMessage(str);
            }
            reportEvent(e);
        }

        public static void reportIapSuccess() {
            reportEvent(new MonitorEvent(MonitorBusiness.IAP, MonitorLogLevel.Info, MonitorResult.Success, 0));
        }
    }

    public interface KvEventListener {
        void onKVEvent(String eventName, HashMap<String, String> params);
    }

    public static class UploadReporter {
        public static void reportUploadError(long code, String message) {
            MonitorEvent e = new MonitorEvent(MonitorBusiness.Upload, MonitorLogLevel.Error, MonitorResult.Fail, code);
            e.setMessage(message);
            reportEvent(e);
        }

        public static void reportUploadSuccess() {
            reportEvent(new MonitorEvent(MonitorBusiness.Upload, MonitorLogLevel.Info, MonitorResult.Success, 0));
        }
    }

    public static class UserLoginReporter {
        public static void reportUserLoginCancel() {
            MonitorEvent e = new MonitorEvent(MonitorBusiness.UserLogin, MonitorLogLevel.Waring, MonitorResult.Cancel, -5);
            e.setMessage("Cancel");
            reportEvent(e);
        }

        public static void reportUserLoginError(int errorCode, String message) {
            MonitorEvent e = new MonitorEvent(MonitorBusiness.UserLogin, MonitorLogLevel.Error, MonitorResult.Fail, errorCode);
            e.setMessage(message);
            reportEvent(e);
        }

        public static void reportUserLoginSuccess() {
            reportEvent(new MonitorEvent(MonitorBusiness.UserLogin, MonitorLogLevel.Info, MonitorResult.Success, 0));
        }
    }

    /**
     * A later call replaces the listener; passing null makes every later report throw a
     * NullPointerException.
     */
    public static void setListener(KvEventListener kvEventListener) {
        listener = kvEventListener;
        initialized = true;
    }

    private static void reportEvent(MonitorEvent event) {
        // A fresh map is built for each event and is not reused afterwards.
        HashMap<String, String> params = new HashMap<>();
        params.put("business", event.getBusiness());
        params.put("logLevel", event.getLogLevel());
        params.put("result", event.getResult());
        params.put("errorCode", event.getErrorCode());
        // pageName and message are added only when non-empty, so null or "" leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(event.getPageName())) {
            params.put("pageName", event.getPageName());
        }
        if (!TextUtils.isEmpty(event.getMessage())) {
            params.put("message", event.getMessage());
        }
        listener.onKVEvent("Dev_Event_Biz_Monitor", params);
    }
}
