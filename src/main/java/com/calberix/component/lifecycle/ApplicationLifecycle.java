package com.calberix.component.lifecycle;

import android.app.Application;

/**
 * A module's part in the application's life: created with the app, destroyed with it.
 */
public interface ApplicationLifecycle {

    void onCreate(Application app);

    void onDestroy();
}
