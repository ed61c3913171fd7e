/*
 * Stores the application for BaseApplicationLifeCycle.getApplication and loads the hooks once in
 * the constructor. It then calls onCreate and, later, onCreateFinished on each hook in list order.
 */
package com.taltalia.myeditor.router.lifecycle;

import android.app.Application;

import java.util.List;

/**
 * Runs the modules' application hooks (LifeCycleConstant) from Application.onCreate.
 */
public class BizAppLifeCycleManager {

    private final List<BaseApplicationLifeCycle> observeList;

    public BizAppLifeCycleManager(Application application) {
        // Set before the hooks are loaded, so code run while they are created can already read
        // getApplication.
        BaseApplicationLifeCycle.setApplication(application);
        observeList = LifeCycleConstant.getApplicationObserveList();
    }

    public void performOnCreate() {
        for (BaseApplicationLifeCycle lifeCycle : observeList) {
            // Each hook is wrapped on its own, so one that throws does not stop the rest.
            try {
                lifeCycle.onCreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void performOnCreateFinished() {
        for (BaseApplicationLifeCycle lifeCycle : observeList) {
            try {
                lifeCycle.onCreateFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
