package com.calberix.component.app;

import android.app.Application;

import java.util.List;

/**
 * One module of the app, registered by host in
 * {@link com.calberix.component.impl.registry.ModuleAppRegistry}.
 */
public abstract class ModuleApp {

    public abstract String getHost();

    public int getPriority() {
        return 0;
    }

    /**
     * Names of the fragments this module offers; null when none.
     */
    public List<String> getFragmentNames() {
        return null;
    }

    public abstract void onCreate(Application app);

    public void onDestroy() {
    }
}
