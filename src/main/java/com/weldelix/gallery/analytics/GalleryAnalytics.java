/*
 * Sends gallery analytics events. Each method builds a map of string parameters and hands it, with
 * a fixed event name, to the MediaLoader registered on the GalleryManager singleton. The listener
 * is fetched again on every call, and nothing is reported when it is null; all methods except
 * trackVideoSearch also return when the context is null. Counts go through bucketing first, so the
 * listener receives a small set of labels rather than raw numbers.
 */
package com.weldelix.gallery.analytics;

import android.content.Context;

import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.callback.MediaLoader;

import java.util.HashMap;

/**
 * Analytics event tracking for the gallery
 */

public class GalleryAnalytics {
    /**
     * Returns the exact number below 10, then ten-wide bands with an inclusive lower bound: 9
     * gives "9", 10 and 19 give "10-20", 20 gives "20-30", and 50 or more gives "50+". A negative
     * count comes back as its own number, such as "-2".
     */
    private static String formatCount(int count) {
        if (count < 10) {
            return String.valueOf(count);
        } else if (count < 20) {
            return "10-20";
        } else if (count < 30) {
            return "20-30";
        } else if (count < 40) {
            return "30-40";
        } else if (count < 50) {
            return "40-50";
        } else {
            return "50+";
        }
    }

    public static void trackNextClick(Context mContext, int pic_mount, int video_mount, int eeyeful_amount, int duration, String VCGId) {
        HashMap<String, String> params;
        // Fetched before the null checks, so a listener registered after an earlier call is used
        // from the next call on.
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // Bucketing differs from formatCount here: counts up to 10 are sent exactly and 11 or more
        // become ">10", while eeyeful_amount and duration are sent as plain numbers.
        params.put("pic_mount", pic_mount > 10 ? ">10" : String.valueOf(pic_mount));
        params.put("video_mount", video_mount > 10 ? ">10" : String.valueOf(video_mount));
        params.put("eeyeful_amount", String.valueOf(eeyeful_amount));
        params.put("duration", String.valueOf(duration));
        // HashMap accepts null values, so a null id reaches the listener as a null entry.
        params.put("VCG_ID", VCGId);
        lis.reportEvent(mContext, "Template_Gallery_Next_Click", params);
    }

    /*
     * Gallery_Video_Choose
     *  which
     *  VCG_ID
     * */
    public static void trackVideoChoose(Context mContext, String which, String vcg_id) {
        // Shares its event name with trackVideoChooseWhich; only this one also carries VCG_ID.
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("which", which);
        params.put("VCG_ID", vcg_id);
        lis.reportEvent(mContext, "Gallery_Video_Choose", params);
    }

    /*
     * Gallery_AddVideo_Adjust
     * name
     * type
     * */
    public static void trackAddVideoAdjust(Context mContext, String name, String type) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        lis.reportEvent(mContext, "Gallery_AddVideo_Adjust", params);
    }

    /*
     * Gallery_trans_code_progress
     * progress
     * message
     * */
    public static void trackTranscodeProgress(Context mContext, String progress, String message) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("progress", progress);
        params.put("message", message);
        lis.reportEvent(mContext, "Gallery_trans_code_progress", params);
    }

    /*
     * Gallery_Order_file
     * result
     * */
    public static void trackOrderFile(Context mContext, boolean result) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // true is reported as "modified" and false as "unmodified".
        params.put("result", result ? "modified" : "unmodified");
        lis.reportEvent(mContext, "Gallery_Order_file", params);
    }

    /*
     * Gallery_Shoot_Done_Choose
     * choose
     * */
    public static void trackShootDoneChoose(Context mContext, boolean choose) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // true is sent as "cancel" and false as "done".
        params.put("choose", choose ? "cancel" : "done");
        lis.reportEvent(mContext, "Gallery_Shoot_Done_Choose", params);
    }

    /*
     * Gallery_pic_Count
     * Pic count
     * */
    public static void trackPicCount(Context mContext, int count) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // Bucketed through formatCount, so 25 photos are reported as "20-30".
        params.put("Pic count", formatCount(count));
        lis.reportEvent(mContext, "Gallery_pic_Count", params);
    }

    /*
     * Gallery_video_Count
     * Video count
     * */
    public static void trackVideoCount(Context mContext, int count) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // Same bucketing as the photo count: 7 videos are sent as "7" and 60 as "50+".
        params.put("Video count", formatCount(count));
        lis.reportEvent(mContext, "Gallery_video_Count", params);
    }

    /*
    * Gallery_Shoot_Choose
    * choose photo/video
    * */
    public static void trackShootChoose(Context mContext, int which) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        // 0 is reported as photo; any other value, including negatives, is reported as video.
        params.put("choose", which == 0 ? "photo" : "video");
        lis.reportEvent(mContext, "Gallery_Shoot_Choose", params);
    }

    /*
    * Gallery_Compress_Result
    * result
    * msg
    * step
    * */
    public static void trackCompressResult(Context mContext, int result, String msg, String step) {
        // Only this method catches exceptions, so a failure inside the listener's reportEvent is
        // printed here instead of reaching the caller.
        try {
            HashMap<String, String> params;
            MediaLoader lis = GalleryManager.getInstance().getListener();
            if (mContext == null || lis == null) {
                return;
            }

            params = new HashMap<>();
            // result is sent as its decimal string; msg and step are passed on as given, null
            // included.
            params.put("result", String.valueOf(result));
            params.put("msg", msg);
            params.put("step", step);
            lis.reportEvent(mContext, "Gallery_Compress_Result", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Gallery_Exit
     * which
     * */
    public static void trackExit(Context mContext, String which) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("which", which);
        lis.reportEvent(mContext, "Gallery_Exit", params);
    }

    /*
     * Gallery_Tab_Switch
     * which
     * */
    public static void trackTabSwitch(Context mContext, String which) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("which", which);
        lis.reportEvent(mContext, "Gallery_Tab_Switch", params);
    }

    /*
     * Gallery_Video_Choose
     * which
     * */
    public static void trackVideoChooseWhich(Context mContext, String which) {
        // Uses the same event name as trackVideoChoose but without VCG_ID, so the listener
        // receives both parameter sets under one name.
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("which", which);
        lis.reportEvent(mContext, "Gallery_Video_Choose", params);
    }

    /*
     * Gallery_SNS_click
     * which
     * */
    public static void trackSnsClick(Context mContext, String which) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (mContext == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        params.put("which", which);
        lis.reportEvent(mContext, "Gallery_SNS_click", params);
    }

    /*
     * Gallery_Video_Search
     * which Giphy
     * */
    public static void trackVideoSearch(Context mContext) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        // Checks only the listener, so a null context is passed on to reportEvent.
        if (lis == null) {
            return;
        }

        params = new HashMap<>();
        // The value is fixed, so every call sends the same which.
        params.put("which", "Giphy");

        lis.reportEvent(mContext, "Gallery_Video_Search", params);
    }

    public static void trackEnter(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        // This and the other parameterless events send an empty map rather than null.
        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_Enter", params);
    }

    public static void trackVideoTrimAdd(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_Video_trim_Add", params);
    }

    public static void trackAddPhotoClick(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_AddPhoto_click", params);
    }

    /*
     * Gallery_pic_preview_click
     * */
    public static void trackPicPreviewClick(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_pic_preview_click", params);
    }

    /*
     * Gallery_AddVideo_Rotate
     * */
    public static void trackAddVideoRotate(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_AddVideo_Rotate", params);
    }

    /*
     * Gallery_Shoot_Click
     * */
    public static void trackShootClick(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_Shoot_Click", params);
    }

    /*
     * Gallery_Shoot_FAILED
     * */
    public static void trackShootFailed(Context context) {
        HashMap<String, String> params;
        MediaLoader lis = GalleryManager.getInstance().getListener();
        if (context == null || lis == null) {
            return;
        }

        params = new HashMap<>();
        lis.reportEvent(context, "Gallery_Shoot_FAILED", params);
    }
}
