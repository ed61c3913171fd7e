/*
 * Opens the video export screen: builds a route to FUNC_URL, attaches the media model as a
 * Parcelable extra, sets enter and exit animations, and navigates from the given activity.
 */
package com.taltalia.myeditor.router;

import android.app.Activity;
import android.os.Parcelable;

import com.taltalia.myeditor.R;

public class FuncExportRouter extends BaseRouter {

    public static final String FUNC_URL = "/XYVideoEditor/Fuction/video_export";

    public static void launchFuncExportActivity(Activity activity, Parcelable mediaModel) {
        BaseRouter.getRouterBuilder(activity.getApplication(),FUNC_URL)
                .withParcelable("TODOCODE_PARAM_MODEL" ,mediaModel)
                .withTransition(R.anim.anim_activity_enter,R.anim.anim_activity_exit)
                .navigation(activity);
    }
}
