package com.syvalio.base.service;

import android.app.Activity;

/**
 * Opens the VIP (premium) page.
 */
public interface VipNavigation {

    void launchVip(Activity activity, VipCallback callback);
}
