package com.taltalia.myeditor.module.iap.interceptor.result;

/**
 * Posted on the EventBus after every purchase refresh: 1 when the user holds a valid order, 0
 * otherwise.
 */
public class OrderStateEvent {
    private int hasValidOrder;

    public void setHasValidOrder(int hasValidOrder) {
        this.hasValidOrder = hasValidOrder;
    }

    public int getHasValidOrder() {
        return hasValidOrder;
    }

    public boolean hasValidOrder() {
        return hasValidOrder == 1;
    }
}
