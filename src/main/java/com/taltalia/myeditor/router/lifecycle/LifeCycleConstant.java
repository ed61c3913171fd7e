/*
 * Lists the route paths of the application and home-activity hooks and turns them into instances.
 * load asks ARouter for each path in array order and keeps only results of the requested type, so
 * array order is call order.
 */
package com.taltalia.myeditor.router.lifecycle;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The route paths of the modules' lifecycle hooks, in the order they are called.
 */
public class LifeCycleConstant {

    public static final String USER_APP_LIFE_CYCLE = "/biz_user/UserAppLifeCycle";
    public static final String EXPLORER_APP_LIFE_CYCLE = "/Explorer/ExplorerAppLifeCycle";
    public static final String USER_MAIN_ACTIVITY_LIFE_CYCLE = "/biz_user/UserMainActLifeCycle";

    /**
     * The order here sets the order of onCreate: the user module runs first, then the editor
     * proxy, then the explorer.
     */
    private static final String[] APPLICATION_PATHS = {
            USER_APP_LIFE_CYCLE,
            EditorXRouter.PROXY_MAIN_APP,
            EXPLORER_APP_LIFE_CYCLE
    };

    private static final String[] MAIN_ACTIVITY_PATHS = {
            USER_MAIN_ACTIVITY_LIFE_CYCLE,
            EditorXRouter.PROXY_MAIN_ACTIVITY
    };

    public static List<BaseApplicationLifeCycle> getApplicationObserveList() {
        return load(APPLICATION_PATHS, BaseApplicationLifeCycle.class);
    }

    public static List<BaseMainActivityLifeCycle> getMainActivityObserveList() {
        return load(MAIN_ACTIVITY_PATHS, BaseMainActivityLifeCycle.class);
    }

    /**
     * The hooks registered under these paths; paths with nothing registered are skipped.
     */
    static <T> List<T> load(String[] paths, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (String path : paths) {
            // Empty entries are skipped rather than passed to ARouter's build.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            try {
                // With no context, navigation() returns the provider registered for the path, or
                // null when no route is registered.
                Object service = ARouter.getInstance().build(path).navigation();
                // isInstance is false for null, so a missing route or a provider of another type
                // is dropped instead of causing a ClassCastException.
                if (type.isInstance(service)) {
                    list.add(type.cast(service));
                }
            } catch (Exception e) {
                // A failing path is logged and skipped, so the list can be shorter than the array.
                e.printStackTrace();
            }
        }
        return list;
    }
}
