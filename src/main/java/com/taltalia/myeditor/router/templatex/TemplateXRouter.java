package com.taltalia.myeditor.router.templatex;

import android.app.Activity;
import android.os.Bundle;

import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the template store: the package list of one template type (TemplatePackageActivity) and
 * one package (TemplatePackageDetailActivity). The bundle holds their extras (MODEL_CODE,
 * TEMPLATE_FROM, TEMPLATE_GROUP_CODE, TEMPLATE_CODE, the *_JUMP codes, START_EDIT).
 */
public class TemplateXRouter extends BaseRouter {

    private static final String BASE_URL = "/TemplateX/";
    public static final String PACKAGE_URL = BASE_URL + "Package";
    public static final String PACKAGE_DETAIL_URL = BASE_URL + "PackageDetail";
    public static final String TODO_INTERCEPTOR = BASE_URL + "todoInterceptor";
    private static final int DETAIL_REQUEST_CODE = 1;

    public static void launchPackage(Activity activity, Bundle bundle) {
        launchPackage(activity, bundle, -1);
    }

    /**
     * requestCode (the template type id in the editor's boards) brings the chosen template back to
     * the caller's onActivityResult; below 0 nothing comes back.
     */
    public static void launchPackage(Activity activity, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), PACKAGE_URL)
                .with(bundle)
                .navigation(activity, requestCode);
    }

    /**
     * The detail's result (the template chosen, 0x8000) comes back to the package list, which passes
     * it up to its own caller.
     */
    public static void launchDetail(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), PACKAGE_DETAIL_URL)
                .with(bundle)
                .navigation(activity, DETAIL_REQUEST_CODE);
    }
}
