/*
 * Builds an ARouter postcard for a path, using BaseRouter's application-based builder once the
 * application is known.
 */
package com.taltalia.myeditor.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;

/**
 * The app's route builder for screens opened by path only.
 */
public class VivaRouter extends BaseRouter {

    public static Postcard getRouterBuilder(String path) {
        // Before the application is set, the postcard comes straight from ARouter.
        if (BaseApplicationLifeCycle.getApplication() != null) {
            return getRouterBuilder(BaseApplicationLifeCycle.getApplication(), path);
        }
        return ARouter.getInstance().build(path);
    }
}
