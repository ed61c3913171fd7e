/*
 * Pairs an event id with a string-to-string parameter map and refuses null for either one, in the
 * constructor and in both setters, through Kotlin checks that throw naming the parameter.
 */
package com.calberix.serverlog.bean;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class UserBehaviorBean {
    private String eventId;
    private Map<String,String> param;
    public final String getEventId() {
        return this.eventId;
    }
    /**
     * Returns the stored map itself, so changes a caller makes show up in this bean.
     */
    public final Map<String,String> getParam() {
        return this.param;
    }
    public final void setEventId(String eventId) {
        Intrinsics.checkNotNullParameter(eventId,"<set-?>");
        this.eventId = eventId;
    }
    public final void setParam(Map<String,String> param) {
        Intrinsics.checkNotNullParameter(param,"<set-?>");
        this.param = param;
    }
    public UserBehaviorBean(String eventId,Map<String,String> param) {
        Intrinsics.checkNotNullParameter(eventId,"eventId");
        Intrinsics.checkNotNullParameter(param,"param");
        this.eventId = eventId;
        this.param = param;
    }
}
