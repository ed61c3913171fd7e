/*
 * Sends key-value analytics events through UserBehaviorLog.onKVEvent, with each method building a
 * string map of parameters under a fixed event name. Most methods wrap the work in try/catch, so a
 * logging failure is printed instead of reaching the caller. sendDownloadDeleteEvent and
 * sendCategoryClick have no such guard. The last three methods are aliases that forward to the
 * senders above them.
 */
package com.taltalia.myeditor.explorer.musiceditor.support;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * log
 */
public class MusicEventLog {
    /**
     * The "from" key is added only for a non-empty source. The event is still sent, possibly with
     * an empty map.
     */
    public static void sendFromVideoEntryClick(Context context, String srcBtnName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(srcBtnName)) {
                params.put("from", srcBtnName);
            }
            UserBehaviorLog.onKVEvent(context, "VE_BGM_From_Video_Entry_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendEnterEvent(Context context, String srcBtnName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Unlike sendFromVideoEntryClick, "from" is put even when srcBtnName is null or empty.
            params.put("from", srcBtnName);
            UserBehaviorLog.onKVEvent(context, "VE_BGM_Enter", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendBgmAddEvent(Context context, int mBgmType, String mBgmName, String mBgmCategory,
                                       String from, String musicId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            String music = "";

            // Type 1 is logged as "online", 2 as "downloaded", and 3 as "local". Any other value
            // is logged as an empty string, so mBgmType 5 produces music="".
            switch (mBgmType) {
            case 2:
                music = "downloaded";
                break;
            case 3:
                music = "local";
                break;
            case 1:
                music = "online";
                break;
            }

            params.put("from", from);
            params.put("music", music);
            params.put("BGM_name", mBgmName);
            params.put("music_category", mBgmCategory);
            params.put("musicID", musicId);
            UserBehaviorLog.onKVEvent(context, "VE_BGM_Add", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendDownloadDoneEvent(Context context, int retCode, String mBgmName, String mBgmCategory,
                                             String srcBtn) {
        // Only a retCode of 0 produces an event. Every other code sends nothing.
        if (retCode == 0) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", mBgmName);
                params.put("category", mBgmCategory);
                if (!TextUtils.isEmpty(srcBtn)) {
                    params.put("from", srcBtn);
                }
                UserBehaviorLog.onKVEvent(context, "VE_BGM_Download_Done", params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The four Template_Edit_Music methods send the same two keys, "ttid" from themeId and "name".
     * Only the event name differs.
     */
    public static void sendEditMusicClick(Context context, String themeId, String name) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", themeId);
            params.put("name", name);
            UserBehaviorLog.onKVEvent(context, "Template_Edit_Music_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendChangeMusicLibraryClick(Context context, String themeId, String name) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", themeId);
            params.put("name", name);
            UserBehaviorLog.onKVEvent(context, "Template_Edit_Music_Change_MusicLibrary_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendChangeMusicVolumeClick(Context context, String themeId, String name) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", themeId);
            params.put("name", name);
            UserBehaviorLog.onKVEvent(context, "Template_Edit_Music_Change_MusicVolume_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendChangeMusicClick(Context context, String themeId, String name) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", themeId);
            params.put("name", name);
            UserBehaviorLog.onKVEvent(context, "Template_Edit_Music_Change_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendChangeOriVolumeClick(Context context, String themeId, String name) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", themeId);
            params.put("name", name);
            UserBehaviorLog.onKVEvent(context, "Template_Edit_Music_Change_OriVolume_Click", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendSearchResultEvent(Context context, String result, String key) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("result", result);
            params.put("key_word", key);
            UserBehaviorLog.onKVEvent(context, "VE_BGM_Search_Result", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the type exactly as sendBgmAddEvent does, but carries no musicID and uses its own event
     * name.
     */
    public static void sendSoundAddEvent(Context context, int mBgmType, String mBgmName, String mBgmCategory,
                                         String from) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            String music = "";

            switch (mBgmType) {
            case 2:
                music = "downloaded";
                break;
            case 3:
                music = "local";
                break;
            case 1:
                music = "online";
                break;
            }

            params.put("from", from);
            params.put("music", music);
            params.put("BGM_name", mBgmName);
            params.put("music_category", mBgmCategory);
            UserBehaviorLog.onKVEvent(context, "VE_Sound_Add", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendFromVideoAddClick(Context context) {
        try {
            UserBehaviorLog.onKVEvent(context, "VE_BGM_From_Video_Add_Click", new HashMap<String, String>());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Not wrapped in try/catch, so any exception from onKVEvent reaches the caller.
     */
    public static void sendDownloadDeleteEvent(Context context,String from){
        HashMap<String,String> map = new HashMap<>();
        map.put("where",from);

        UserBehaviorLog.onKVEvent(context,"VE_Music_Download_Delete",map);
    }

    public static void sendTabClick(Context context, String tab) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tab", tab);
            UserBehaviorLog.onKVEvent(context, "VE_BGM_Tab_Click", params);
        } catch (Exception Ex) {

        }
    }

    /**
     * Also unguarded. An empty category sends the event with no parameters.
     */
    public static void sendCategoryClick(Context context, String category) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }

        UserBehaviorLog.onKVEvent(context, "VE_BGM_Category_Click", params);
    }

    public static void sendSearchClick(Context context, String tab) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tab", tab);
            UserBehaviorLog.onKVEvent(context, "VE_BGM_Search_Click", params);
        } catch (Exception Ex) {

            Ex.printStackTrace();
        }
    }

    /** The search page was opened from the given tab ("from"). */
    public static void logSearchEnter(Context context, String from) {
        // The source is sent under the key "tab" of VE_BGM_Search_Click, not under "from".
        sendSearchClick(context, from);
    }

    /** A track was used: type 1 online, 2 downloaded, 3 local; from = the page it was used on. */
    public static void logMusicUse(Context context, int type, String name, String category, String from, String musicId) {
        // Sends VE_BGM_Add with the same type-to-text mapping as sendBgmAddEvent.
        sendBgmAddEvent(context, type, name, category, from, musicId);
    }

    /** The gallery (extract from video) entry was opened from the given source. */
    public static void logGalleryEnter(Context context, String from) {
        // Sends VE_BGM_From_Video_Entry_Click, leaving out "from" when it is empty.
        sendFromVideoEntryClick(context, from);
    }
}
