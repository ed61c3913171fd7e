/*
 * Route path constants; DTOOL joins the private base path with "dtool".
 */
package com.taltalia.myeditor.router.dtool;

import com.taltalia.myeditor.router.BaseRouter;

public final class DevToolRouter extends BaseRouter {

    private static final String BASE_URL = "/DevToolRouter/";

    public static final String DTOOL = BASE_URL + "dtool";
}
