/*
 * Application class that runs the base startup, ignores startup events, and passes the Firebase
 * analytics flag on to the performance service proxy.
 */
package com.taltalia.myeditor.shell;

import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.router.performance.PerformanceServiceProxy;

public class VivaAppApplication extends ApplicationBase {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onStartupEvent(String eventName) {

    }

    @Override
    protected void checkFirebasePerfDisable(boolean firebaseAnalyticsEnable) {
        PerformanceServiceProxy.checkFirebasePerfDisable(firebaseAnalyticsEnable);
    }

}
