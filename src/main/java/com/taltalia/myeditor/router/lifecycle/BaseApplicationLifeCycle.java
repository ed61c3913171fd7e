package com.taltalia.myeditor.router.lifecycle;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's hook into the application start (registered by route path, called by
 * BizAppLifeCycleManager from ApplicationInitWrapper).
 */
public abstract class BaseApplicationLifeCycle implements IProvider {

    private static volatile Application sApplication;

    /**
     * The application, once BizAppLifeCycleManager has been created; null before.
     */
    public static Application getApplication() {
        return sApplication;
    }

    static void setApplication(Application application) {
        sApplication = application;
    }

    @Override
    public void init(Context context) {
    }

    /** Called from Application.onCreate, in the order of LifeCycleConstant. */
    public void onCreate() {
    }

    /** Called once every module's onCreate has run. */
    public void onCreateFinished() {
    }
}
