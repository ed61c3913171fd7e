package com.taltalia.myeditor.module.iap.service.event;

/**
 * Posted on the event bus when the user's purchases were loaded again (restore); responseCode 1
 * means the reload succeeded, anything else that it failed.
 */
public class PurchaseReloadEvent {

    public static final int SUCCESS = 1;
    public static final int FAILED = 0;

    private final int responseCode;

    public PurchaseReloadEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
