/*
 * Forwards every key-value event that MonitorReporter delivers to UserBehaviorLog.onAliEvent,
 * unchanged, through one shared instance.
 */
package com.taltalia.myeditor.app;

import com.taltalia.mobile.core.monitor.reporter.MonitorReporter;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

class AliEventForwarder implements MonitorReporter.KvEventListener {
    public static final AliEventForwarder instance = new AliEventForwarder();

    public AliEventForwarder() {
    }

    @Override
    public void onKVEvent(String eventName, HashMap params) {
        UserBehaviorLog.onAliEvent(eventName, params);
    }
}
