/*
 * Route path strings for the ad module, each formed by appending a name to one shared group
 * prefix.
 */
package com.taltalia.myeditor.router.ad;

public class AdRouter {
    private static final String MODULE_GROUP = "/XYAD/mid_ad/";
    public static final String MID_AD_SERVICE = MODULE_GROUP + "mid_ad_service";
    public static final String AD_TODO_INTERCEPTOR = MODULE_GROUP + "todoInterceptor";
}
