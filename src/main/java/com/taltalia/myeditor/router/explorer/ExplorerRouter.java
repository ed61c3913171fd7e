package com.taltalia.myeditor.router.explorer;

import android.app.Activity;

import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the music extraction result (ExtractMusicCompleteActivity) and the picked video's
 * upload page (WatermarkVideoActivity).
 */
public class ExplorerRouter extends BaseRouter {

    public static final String EXTRACT_MUSIC_URL = "/Explorer/ExtractMusicComplete";
    public static final String VIDEO_PREVIEW_URL = "/XYVideoEditor/WatermarkVideo";

    public static final String INTENT_KEY_MUSIC_DIRECT_EXTRACT_FILE_PATH = "intent_key_music_direct_extract_file_path";
    public static final String INTENT_KEY_VIDEO_FILE_PATH = "intent_key_video_file_path";
    public static final String KEY_EXTRA_DATA = "KEY_EXTRA_DATA";

    public static void launchVideoExtractActivity(Activity activity, String filePath, int requestCode) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), EXTRACT_MUSIC_URL)
                .withString(INTENT_KEY_MUSIC_DIRECT_EXTRACT_FILE_PATH, filePath)
                .navigation(activity, requestCode);
    }

    /**
     * From the gallery, with the picked range of the video. The result screen extracts the whole
     * file, so the range is not passed on.
     */
    public static void launchVideoExtractActivity(Activity activity, String filePath, int startPos, int length, int requestCode, int from) {
        launchVideoExtractActivity(activity, filePath, requestCode);
    }

    public static void launchVideoPreviewActivity(Activity activity, String filePath, int requestCode, int from, String extraData) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), VIDEO_PREVIEW_URL)
                .withString(INTENT_KEY_VIDEO_FILE_PATH, filePath)
                .withString(KEY_EXTRA_DATA, extraData)
                .navigation(activity, requestCode);
    }
}
