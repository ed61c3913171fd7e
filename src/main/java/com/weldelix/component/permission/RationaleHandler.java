package com.weldelix.component.permission;

import com.weldelix.component.permission.request.RequestHandle;

/**
 * Can be implemented to show a custom rationale (explaining why a permission is needed).
 * Use {@link RequestHandle#retry()} to continue with the request after that.
 */
public interface RationaleHandler {
    /**
     * If neither retry nor clearListener is called, no further callback follows.
     */
    void showRationale(RequestHandle handle);
}
