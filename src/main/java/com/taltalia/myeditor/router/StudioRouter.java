/*
 * Opens the studio route from the given activity, passing the select mode, title, activity id and
 * transition animations as extras.
 */
package com.taltalia.myeditor.router;

import android.app.Activity;

/**
 * Opens the drafts list (StudioActivity).
 */
public class StudioRouter extends BaseRouter {

    public static final String STUDIO_URL = "/XYVideoEditor/Studio";

    public static final String KEY_IS_PROJECT_SELECT_MODE = "key_is_project_select_mode";
    public static final String KEY_CUSTOM_TITLE = "key_custom_title";
    public static final String ACTIVITY_ID = "activityID";

    /**
     * selectMode opens it for choosing a project to take part in an activity (title, activityId).
     */
    public static void launchStudioActivity(Activity activity, boolean selectMode, String title, String activityId, int enterAnim, int exitAnim) {
        // A null activity opens nothing.
        if (activity == null) {
            return;
        }
        // Navigating with the activity lets ARouter apply the enter and exit animation ids.
        getRouterBuilder(activity.getApplication(), STUDIO_URL)
                .withBoolean(KEY_IS_PROJECT_SELECT_MODE, selectMode)
                .withString(KEY_CUSTOM_TITLE, title)
                .withString(ACTIVITY_ID, activityId)
                .withTransition(enterAnim, exitAnim)
                .navigation(activity);
    }
}
