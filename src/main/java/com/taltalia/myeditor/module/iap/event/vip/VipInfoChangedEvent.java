package com.taltalia.myeditor.module.iap.event.vip;

/**
 * Posted on the EventBus after a purchase refresh, when the user's VIP information (VIP or not,
 * the valid date) may have changed.
 */
public class VipInfoChangedEvent {
    private final boolean vip;

    public VipInfoChangedEvent(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}
