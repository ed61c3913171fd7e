package com.weldelix.component.permission.request;

/**
 * Handle passed when a rationale is shown, used to continue the permission request.
 */
public interface RequestHandle {
    /**
     * retry asks again without the rationale check; clearListener drops the proxy's pending
     * callback.
     */
    void retry();
    void clearListener();
}
