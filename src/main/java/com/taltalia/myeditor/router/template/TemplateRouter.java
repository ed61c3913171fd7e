package com.taltalia.myeditor.router.template;

import android.app.Activity;

import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the template screens of the old editor: a template roll (TemplateRollDetailActivity) and
 * the animated frame picker (AnimateFrameActivity).
 */
public class TemplateRouter extends BaseRouter {

    private static final String BASE_URL = "/XYTemplate/";
    public static final String TEMPLATE_INFO_URL = BASE_URL + "TemplateInfo";
    public static final String ANIMATE_FRAME_URL = BASE_URL + "AnimateFrame";

    public static final String EXTRA_KEY_TEMPLATE_CATEGORY_ID = "extra_key_template_category_id";
    public static final String KEY_NEED_ACTIVITY_RESULT = "key_templateInfoActivity_need_activity_result";
    public static final String KEY_THEME_MODE = "key_template_theme_mode";

    public static void startTemplateInfoActivity(Activity activity, String categoryId) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), TEMPLATE_INFO_URL)
                .withString(EXTRA_KEY_TEMPLATE_CATEGORY_ID, categoryId)
                .navigation(activity);
    }

    /**
     * Theme templates; themeMode is 2 for a normal project and 3 for an MV project.
     */
    public static void startTemplateInfoActivityByTheme(Activity activity, String categoryId, int themeMode) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), TEMPLATE_INFO_URL)
                .withString(EXTRA_KEY_TEMPLATE_CATEGORY_ID, categoryId)
                .withInt(KEY_THEME_MODE, themeMode)
                .navigation(activity);
    }

    /**
     * The picked frame comes back to the caller's onActivityResult with requestCode.
     */
    public static void launchAnimateFrameForResult(Activity activity, String categoryId, int requestCode) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), ANIMATE_FRAME_URL)
                .withString(EXTRA_KEY_TEMPLATE_CATEGORY_ID, categoryId)
                .withBoolean(KEY_NEED_ACTIVITY_RESULT, true)
                .navigation(activity, requestCode);
    }
}
