package com.calberix.component.impl.application;

import android.app.Application;

import com.calberix.component.app.ModuleApp;
import com.calberix.component.lifecycle.ApplicationLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the generated module apps: subclasses add their lifecycles in initList, and onCreate
 * hands the application to each of them in order.
 */
public abstract class GeneratedModuleApp extends ModuleApp {

    protected final List<ApplicationLifecycle> moduleAppList = new ArrayList<>();

    public void initList() {
        moduleAppList.clear();
    }

    @Override
    public void onCreate(Application app) {
        initList();
        for (ApplicationLifecycle lifecycle : moduleAppList) {
            lifecycle.onCreate(app);
        }
    }

    @Override
    public void onDestroy() {
        for (ApplicationLifecycle lifecycle : moduleAppList) {
            lifecycle.onDestroy();
        }
    }
}
