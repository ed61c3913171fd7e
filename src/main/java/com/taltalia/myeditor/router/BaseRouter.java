/*
 * Builds ARouter navigation cards from a route string. When an Application is passed, it
 * initialises ARouter from it first; SCHEMA holds the app's link prefix.
 */
package com.taltalia.myeditor.router;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseRouter {
    public static final String SCHEMA = "editorapp://";

    public static Postcard getRouterBuilder(Application context, String uri) {
        if (context != null) {
            ARouter.init(context);
        }
        return ARouter.getInstance().build(uri);
    }

}
