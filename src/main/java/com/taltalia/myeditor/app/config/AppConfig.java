/*
 * Keeps the server's app configuration as a single JSONObject that each getter reads on every
 * call, so a successful save takes effect at once. The raw JSON text is stored in app preferences
 * and parsed again by load, so both paths go through parse and its "data" unwrapping. getInt,
 * getBoolean and getString turn stored values into the types the getters return, and each falls
 * back to the getter's default for a missing key. getString and getBoolean also fall back for a
 * value they cannot use.
 */
package com.taltalia.myeditor.app.config;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

import org.json.JSONObject;

/**
 * The remote app configuration (the JSON that AppConfigManager fetches). save() keeps the JSON
 * and stores it, load() restores the stored JSON at start; every getter reads its key from it and
 * falls back to the app's built-in default when the key is absent.
 */
public class AppConfig {

    /**
     * Holds the raw JSON as received, not the unwrapped object, so load parses and unwraps it
     * again exactly as save did.
     */
    private static final String PREF_KEY_CONFIG_JSON = "pref_key_remote_app_config_json";

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Replaced whole by parse, never changed in place; volatile so getters on other threads see
     * the new object. Starting empty makes every getter return its default before load or save
     * succeeds.
     */
    private volatile JSONObject config = new JSONObject();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the config stored by an earlier launch.
     */
    public void load(Context context) {
        // Null when nothing was stored yet; parse then returns false and the current config is
        // kept.
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_CONFIG_JSON, null);
        parse(json);
    }

    /**
     * The home template tab's call: restores the stored config (AppConfigDataCenter's name).
     */
    public void loadConfig() {
        // load ignores its context, so null is enough here.
        load(null);
    }

    public void save(Context context, String json) {
        // Only JSON that parses is stored, so a broken answer neither replaces the saved copy nor
        // the config in memory.
        if (parse(json)) {
            AppPreferencesSetting.getInstance().setAppSettingStr(PREF_KEY_CONFIG_JSON, json);
        }
    }

    private boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            // the server wraps the values in "data" in some answers
            JSONObject data = root.optJSONObject("data");
            // Example: {"data":{"kitMode":1}} gives config {"kitMode":1}, and any keys beside
            // "data" are dropped; {"kitMode":1} is used as it is.
            config = data != null ? data : root;
            return true;
        } catch (Exception e) {
            // Any parse failure leaves config as it was.
            return false;
        }
    }

    private int getInt(String key, int def) {
        // optInt also converts numbers given as text or with a fraction, e.g. "2" or 2.7 give 2;
        // text that is not a number gives def.
        return config.optInt(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        // Null only for a missing key; a JSON null comes back as a non-null object whose text
        // "null" matches nothing below and so yields def.
        Object v = config.opt(key);
        if (v == null) {
            return def;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // Numbers are compared by their text: 1 gives "1" and true, but 1.0 gives "1.0", which
        // matches neither list and returns def.
        String s = String.valueOf(v);
        if ("1".equals(s) || "true".equalsIgnoreCase(s) || "open".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s) || "close".equalsIgnoreCase(s)) {
            return false;
        }
        return def;
    }

    private String getString(String key, String def) {
        // A JSON null comes back from optString as the text "null", so it is treated like an empty
        // or missing value and gives def.
        String v = config.optString(key, null);
        return TextUtils.isEmpty(v) || "null".equals(v) ? def : v;
    }

    // ---- general switches ----

    public boolean isEnabled() {
        // On by default: only an explicit false, 0 or "close" turns this off.
        return getBoolean("appConfigEnable", true);
    }

    public boolean isConfigOpen() {
        return getBoolean("configOpen", false);
    }

    public boolean isConfigInitOpen() {
        return getBoolean("configInitOpen", false);
    }

    public boolean isKitMode() {
        return getBoolean("kitMode", false);
    }

    public int getRegionFeatureMode() {
        return getInt("regionFeatureMode", 0);
    }

    public int getDisplayMode() {
        return getInt("displayMode", 0);
    }

    public boolean isDisplayModeEnabled() {
        return getBoolean("displayModeEnable", false);
    }

    public int getHomeMode() {
        return getInt("homeMode", 0);
    }

    public boolean isHomeModeEnabled() {
        return getBoolean("homeModeEnable", false);
    }

    public int getDefaultAutoPlayType() {
        return getInt("autoPlayType", 1);
    }

    /**
     * Silent mode follows the ringer: on when the config asks for it and the phone is silenced.
     */
    public boolean isSilentMode(Context context) {
        // The switch defaults to on, so with no key silent mode depends only on the ringer;
        // without a context it is always off.
        if (!getBoolean("silentModeEnable", true) || context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate and silent both count, since anything other than RINGER_MODE_NORMAL returns
        // true.
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public boolean isUserInfoUpdated() {
        return getBoolean("userInfoUpdated", false);
    }

    public int getVerifyConfig() {
        return getInt("verifyConfig", 0);
    }

    public int getVerifyPageParam() {
        return getInt("verifyPage", 0);
    }

    // ---- editor ----

    public String getFirstQualityParam() {
        // These quality params default to an empty string, never null.
        return getString("qualityParam1", "");
    }

    public String getSecondQualityParam() {
        return getString("qualityParam2", "");
    }

    public String getThirdQualityParam() {
        return getString("qualityParam3", "");
    }

    public String getFourthQualityParam() {
        return getString("qualityParam4", "");
    }

    public boolean isSpeechEnabled() {
        return getBoolean("speechEnable", true);
    }

    public String getSttConfig() {
        return getString("sttConfig", "");
    }

    public boolean isMosaicEnabled() {
        return getBoolean("mosaicEnable", true);
    }

    public boolean isWatermarkEnabled() {
        return getBoolean("watermarkEnable", true);
    }

    public boolean isEditLessonEnabled() {
        return getBoolean("editLessonEnable", false);
    }

    public boolean isWaveformEnabled() {
        return getBoolean("waveformEnable", true);
    }

    public boolean isFullBgmVolume() {
        return getBoolean("fullBgmVolume", false);
    }

    public boolean isThemeSceneEnabled() {
        return getBoolean("themeSceneEnable", false);
    }

    public boolean isLongDurationEnabled() {
        return getBoolean("longDurationEnable", false);
    }

    /**
     * Whether the home template tab may offer its "recommended template" dialog (server key
     * "recommendTemplateDialog"; shown unless the config turns it off).
     */
    public boolean shouldShowRecommendedDialog() {
        return getBoolean("recommendTemplateDialog", true);
    }

    public String getTemplateId() {
        return getString("funnyTemplateId", "");
    }

    public String getCompositeTemplateId() {
        return getString("compositeTemplateId", "");
    }

    public String getCompositeTemplateUrl() {
        return getString("compositeTemplateUrl", "");
    }

    // ---- gallery ----

    public int getCameraMode() {
        // Camera, multi-select, photo and crop modes default to 1; the other gallery values
        // default to 0.
        return getInt("cameraMode", 1);
    }

    public int getMultiSelectMode() {
        return getInt("multiSelectMode", 1);
    }

    public int getPhotoMode() {
        return getInt("photoMode", 1);
    }

    public int getAudioMode() {
        return getInt("audioMode", 0);
    }

    public int getCropMode() {
        return getInt("cropMode", 1);
    }

    public int getGalleryStyle() {
        return getInt("galleryStyle", 0);
    }

    public int getGalleryLayout() {
        return getInt("galleryLayout", 0);
    }

    public int getEntryMode() {
        return getInt("entryMode", 0);
    }

    // ---- export, share, ads ----

    public boolean isRewardExportEnabled() {
        return getBoolean("rewardExportEnable", false);
    }

    public boolean isShareWinVipEnabled() {
        return getBoolean("shareWinVipEnable", false);
    }

    public String getDefaultHashTag() {
        return getString("defaultHashTag", "");
    }

    public int getAdShowLimit() {
        // Defaults to 3 when the config has no adShowLimit.
        return getInt("adShowLimit", 3);
    }

    /**
     * 720p export is a paid feature unless the config makes it free.
     */
    public boolean isFreeHd720() {
        // Defaults to false, so without the key 720p export stays paid.
        return getBoolean("hd720Free", false);
    }

    /**
     * Returns the same hd720Free value as isFreeHd720, as does isHd720Free.
     */
    public boolean isFree720pExport() {
        return isFreeHd720();
    }

    public boolean isHd720Free() {
        return isFreeHd720();
    }
}
