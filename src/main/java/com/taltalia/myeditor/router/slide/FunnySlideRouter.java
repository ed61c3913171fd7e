/*
 * Builds ARouter postcards for the two funny-template screens from the application context, puts
 * the template ids into intent extras under the keys declared here, and navigates from the calling
 * activity. Both launch methods return before anything is built when the activity is null.
 */
package com.taltalia.myeditor.router.slide;

import android.app.Activity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the "funny" template video screens: the template detail (FunnyTemplateDetailActivity)
 * and the editor that applies one template (FunnyEditActivity).
 */
public class FunnySlideRouter extends BaseRouter {

    /**
     * Route paths handed to getRouterBuilder; the screens behind them read their extras under the
     * four keys below.
     */
    public static final String FUNNY_EDIT_URL = "/XYVideoEditor/FunnyEdit";
    public static final String FUNNY_TEMPLATE_DETAIL_URL = "/XYVideoEditor/FunnyTemplateDetail";

    public static final String INTENT_KEY_APPLY_THEME_ID = "intent_key_apply_theme_id";
    public static final String INTENT_KEY_TEMPLATE_EXTEND = "intent_key_template_extend";
    public static final String INTENT_KEY_FUNNY_TEMPLATE_GROUP = "intent_key_funny_template_group";
    public static final String INTENT_KEY_FUNNY_TEMPLATE_TTID = "intent_key_funny_template_ttid";

    /**
     * Applies the theme template; needFinish closes the caller once the editor is open.
     */
    public static void launchFunnyEdit(Activity activity, long themeId, String templateExtend, boolean needFinish) {
        // With a null activity nothing opens, and needFinish is ignored as well.
        if (activity == null) {
            return;
        }
        // themeId and templateExtend go in as given, null string included, and the enter/exit
        // animations are set for this screen only.
        getRouterBuilder(activity.getApplication(), FUNNY_EDIT_URL)
                .withLong(INTENT_KEY_APPLY_THEME_ID, themeId)
                .withString(INTENT_KEY_TEMPLATE_EXTEND, templateExtend)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit)
                .navigation(activity);
        // finish is called only after navigation has been requested, so the caller leaves the back
        // stack once the editor has been started.
        if (needFinish) {
            activity.finish();
        }
    }

    /**
     * Opens one template within a group; no transition and no finish, so the caller stays below
     * the detail screen.
     */
    public static void launchTemplateDetail(Activity activity, String groupCode, String ttid) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), FUNNY_TEMPLATE_DETAIL_URL)
                .withString(INTENT_KEY_FUNNY_TEMPLATE_GROUP, groupCode)
                .withString(INTENT_KEY_FUNNY_TEMPLATE_TTID, ttid)
                .navigation(activity);
    }
}
