package com.calberix.component.lifecycle;

import android.app.Application;

/**
 * Told when the set of loaded modules changes.
 */
public interface ModuleChangeListener {

    void onModuleChanged(Application app);
}
