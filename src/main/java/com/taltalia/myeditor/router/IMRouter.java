package com.taltalia.myeditor.router;

import android.content.Context;

import com.taltalia.myeditor.router.community.im.IIMFuncRouter;

/**
 * Static access to the IM module (IIMFuncRouter, route /VivaCommunity/IMFuncRouter); does
 * nothing when the module is absent.
 */
public class IMRouter {

    private static IIMFuncRouter getRouter() {
        return BizServiceManager.getService(IIMFuncRouter.URL, IIMFuncRouter.class);
    }

    /**
     * Starts the IM client; a null context means the application.
     */
    public static void initIMClientInside(Context context, int pushTypeId, boolean isDebugMode) {
        IIMFuncRouter router = getRouter();
        if (router != null) {
            router.initIMClientInside(context, pushTypeId, isDebugMode);
        }
    }

    public static void uninitIMClient() {
        IIMFuncRouter router = getRouter();
        if (router != null) {
            router.uninitIMClient();
        }
    }
}
