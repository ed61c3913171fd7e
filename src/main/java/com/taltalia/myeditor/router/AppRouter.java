package com.taltalia.myeditor.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.community.publish.VideoUploadAndShareInfo;

/**
 * Opens the app shell's screens: home, splash, web pages, youth mode settings and the share
 * result page.
 */
public class AppRouter extends BaseRouter {

    public static final String MAIN_PAGE_URL = "/app/Main";
    public static final String SPLASH_URL = "/app/Splash";
    public static final String WEB_PAGE_URL = "/XYH5/H5Page";
    public static final String YOUNGER_MODE_SETTING_URL = "/app/YoungerModeSetting";
    public static final String SHARE_RESULT_URL = "/app/ShareResult";

    public static final String EXTRA_WEB_URL = "url";
    public static final String EXTRA_WEB_TITLE = "title";
    public static final String INTENT_EXTRA_KEY_MODE_TYPE = "intent_extra_key_mode_type";

    public static final String EXTRA_IS_SLIDE_VIDEO = "intent_key_is_slide_video";
    public static final String EXTRA_UPLOAD_SHARE_INFO = "intent_key_upload_share_info";
    public static final String EXTRA_VIDEO_VIEW_URL = "video_view_url";
    public static final String EXTRA_PUID = "intent_key_puid";
    public static final String EXTRA_SHOW_VIP_UPSELL = "intent_key_show_vip_upsell";
    public static final String EXTRA_ACTIVITY_ID = "activityID";

    /**
     * Back to the home screen, which stays the root of the task (screens above it are closed).
     * withAnim plays the app's enter/exit animation.
     */
    public static void showMainPage(Activity activity, boolean withAnim) {
        if (activity == null) {
            return;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = getRouterBuilder(activity.getApplication(), MAIN_PAGE_URL)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (withAnim) {
            postcard.withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
        }
        postcard.navigation(activity);
    }

    /**
     * Shows the splash again when the app comes back to the foreground; its answer comes back
     * with requestCode. noAnim starts it without a transition.
     */
    public static void goToSplashActivity(Activity activity, boolean noAnim, int requestCode) {
        if (activity == null) {
            return;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = getRouterBuilder(activity.getApplication(), SPLASH_URL);
        if (noAnim) {
            postcard.withTransition(0, 0);
        }
        postcard.navigation(activity, requestCode);
    }

    /**
     * A web page in the app's web container; title may be null (the page's own title is shown).
     */
    public static void startWebPage(Activity activity, String url, String title) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), WEB_PAGE_URL)
                .withString(EXTRA_WEB_URL, url)
                .withString(EXTRA_WEB_TITLE, title)
                .navigation(activity);
    }

    /**
     * Youth mode settings; modeType 1-5 picks the page (see XYyoungerSettingActivity).
     */
    public static void startYoungerModeSetting(Context context, int modeType) {
        if (context == null) {
            return;
        }
        ARouter.getInstance().build(YOUNGER_MODE_SETTING_URL)
                .withInt(INTENT_EXTRA_KEY_MODE_TYPE, modeType)
                .navigation(context);
    }

    /**
     * The page shown after a video was uploaded and shared (the upload information as JSON).
     */
    public static void gotoShareResultActivity(Activity activity, boolean isSlideVideo, VideoUploadAndShareInfo uploadAndShareInfo,
                                               String videoViewUrl, String puid, boolean showVipUpsell, String activityId) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), SHARE_RESULT_URL)
                .withBoolean(EXTRA_IS_SLIDE_VIDEO, isSlideVideo)
                .withString(EXTRA_UPLOAD_SHARE_INFO, uploadAndShareInfo == null ? null : new Gson().toJson(uploadAndShareInfo))
                .withString(EXTRA_VIDEO_VIEW_URL, videoViewUrl)
                .withString(EXTRA_PUID, puid)
                .withBoolean(EXTRA_SHOW_VIP_UPSELL, showVipUpsell)
                .withString(EXTRA_ACTIVITY_ID, activityId)
                .navigation(activity);
    }
}
