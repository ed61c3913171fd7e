/*
 * Stores the Application in a public static field and installs the host through
 * AdHostProvider.setHost; providers fetched before init keep the old host for base calls.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Application;

public class AdRouteInitializer {

    public static Application application;

    public static void init(Application application,
                            AdHostFull host) {
        AdRouteInitializer.application = application;
        AdHostProvider.setHost(host);
    }
}
