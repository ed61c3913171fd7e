package com.syvalio.base.service;

import android.app.Activity;

/**
 * Navigation that needs a screen: asking for the storage permission.
 */
public interface NavigationService {

    /**
     * Asks for the storage permission from the given activity; the callback's onResult tells
     * whether it was granted.
     */
    void requestStoragePermission(Activity activity, VipCallback callback);
}
