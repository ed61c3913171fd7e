package com.calberix.serverlog.bean;

import java.util.Map;

import calberix.e.b.Intrinsics;

public final class UserBehaviorBean {
    private String eventId;
    private Map<String,String> param;
    public final String getEventId() {
        return this.eventId;
    }
    public final Map<String,String> getParam() {
        return this.param;
    }
    public final void setEventId(String eventId) {
        Intrinsics.r(eventId,"<set-?>");
        this.eventId = eventId;
    }
    public final void setParam(Map<String,String> param) {
        Intrinsics.r(param,"<set-?>");
        this.param = param;
    }
    public UserBehaviorBean(String eventId,Map<String,String> param) {
        Intrinsics.r(eventId,"eventId");
        Intrinsics.r(param,"param");
        this.eventId = eventId;
        this.param = param;
    }
}
