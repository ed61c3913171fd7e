/*
 * Passes sign-in events to every hook registered under the paths in OBSERVER_PATHS. Each perform
 * method looks the hooks up again through getObservers and calls the same callback on each of them
 * in path order. A path with nothing registered, a service that is not a BaseUserLifeCycle, or a
 * lookup that throws is skipped. Nothing is cached between events.
 */
package com.taltalia.myeditor.router.user;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.user.model.LoginErrorResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the modules' sign-in hooks (BaseUserLifeCycle) about sign-in, sign-out and token events.
 */
public class BizUserLifeCycleManager {

    /** The editor's hook (EditorUserLifeCycleImpl). */
    public static final String EDITOR_USER_LIFE_CYCLE = "/XYVideoEditor/UserLifeCycle";

    /**
     * Adding a path here subscribes another module's hook; the service under it must extend
     * BaseUserLifeCycle, or it is ignored.
     */
    private static final String[] OBSERVER_PATHS = {
            EDITOR_USER_LIFE_CYCLE
    };

    private static volatile BizUserLifeCycleManager instance;

    private BizUserLifeCycleManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static BizUserLifeCycleManager getInstance() {
        if (instance == null) {
            synchronized (BizUserLifeCycleManager.class) {
                if (instance == null) {
                    instance = new BizUserLifeCycleManager();
                }
            }
        }
        return instance;
    }

    private List<BaseUserLifeCycle> getObservers() {
        List<BaseUserLifeCycle> list = new ArrayList<>();
        for (String path : OBSERVER_PATHS) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Lookup failures are caught per path, so one failing module does not stop the other
            // paths from being asked.
            try {
                Object service = ARouter.getInstance().build(path).navigation();
                if (service instanceof BaseUserLifeCycle) {
                    list.add((BaseUserLifeCycle) service);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Exceptions thrown inside a hook are not caught here, so a hook that throws keeps the later
     * ones from running.
     */
    public void performOnLoginSuccess(boolean isNewUser) {
        for (BaseUserLifeCycle lifeCycle : getObservers()) {
            lifeCycle.onLoginSuccess(isNewUser);
        }
    }

    public void performOnLogoutSuccess() {
        for (BaseUserLifeCycle lifeCycle : getObservers()) {
            lifeCycle.onLogoutSuccess();
        }
    }

    public void performanceOnTokenRefreshSuccess() {
        for (BaseUserLifeCycle lifeCycle : getObservers()) {
            lifeCycle.onTokenRefreshSuccess();
        }
    }

    /**
     * errorResponse is handed to each hook unchanged, null included.
     */
    public void performanceOnUserZoneFailed(LoginErrorResponse errorResponse) {
        for (BaseUserLifeCycle lifeCycle : getObservers()) {
            lifeCycle.onUserZoneFailed(errorResponse);
        }
    }
}
