/*
 * Static helpers shared across the app. The click checks keep the time and target id of the last
 * accepted click in static fields, one pair for isFastClick and another for isFastDoubleClick and
 * isDoubleClick. Ids, the click id and the rate-dialog type are read from one private
 * SharedPreferences file reached through prefs(), and each reader returns a default when that file
 * can't be opened. The feature switches return fixed values, and the formatting and length helpers
 * are pure functions of their input.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.channel.ChannelHelper;

import java.util.Locale;
import java.util.UUID;

/**
 * App-wide small helpers: click throttling, locale and layout direction, channel/app-key lookups,
 * duration formatting and text length counting.
 */
public class ClickUtils {
    private static final String PREF_NAME = "click_utils_pref";
    private static final String KEY_UNIQUE_ID = "key_unique_id";
    private static final String KEY_CLICK_ID = "key_src_click_id";
    private static final String KEY_RATE_DIALOG_TYPE = "key_rate_dialog_type";

    private static final long DEFAULT_FAST_CLICK_INTERVAL = 500;
    private static final long DEFAULT_DOUBLE_CLICK_INTERVAL = 800;

    /**
     * Time and id of the last accepted fast-click check, shared by all three isFastClick overloads
     * and by NetworkUtils.isFastClick; the overloads without an id use id 0.
     */
    private static long lastClickTime = 0;
    private static int lastClickId = 0;
    /**
     * Separate state for the double-click checks, so they never disturb isFastClick; isDoubleClick
     * shares it but uses id -1, so switching between id -1 and id 0 resets it.
     */
    private static long lastDoubleClickTime = 0;
    private static int lastDoubleClickId = 0;
    /**
     * Cached in memory after the first getUniqueId call.
     */
    private static String uniqueId;

    private ClickUtils() {
    }

    // ---- click throttling ----

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_FAST_CLICK_INTERVAL);
    }

    public static boolean isFastClick(long interval) {
        return isFastClick(interval, 0);
    }

    /**
     * True when the same target (id) was clicked less than interval ms ago. A click on another
     * target is never fast.
     */
    public static synchronized boolean isFastClick(long interval, int id) {
        long now = System.currentTimeMillis();
        // The state moves only on an accepted click, so the window runs from the last accepted
        // click: with 500 ms, clicks at 1000, 1300 and 1600 give accepted, fast, accepted. A
        // negative gap from a wall clock set back counts as not fast and resets the state.
        boolean fast = id == lastClickId && now - lastClickTime >= 0 && now - lastClickTime < interval;
        if (!fast) {
            lastClickTime = now;
            lastClickId = id;
        }
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_DOUBLE_CLICK_INTERVAL);
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastDoubleClick(interval, 0);
    }

    public static synchronized boolean isFastDoubleClick(long interval, int id) {
        long now = System.currentTimeMillis();
        boolean fast = id == lastDoubleClickId && now - lastDoubleClickTime >= 0 && now - lastDoubleClickTime < interval;
        if (!fast) {
            lastDoubleClickTime = now;
            lastDoubleClickId = id;
        }
        return fast;
    }

    public static boolean isDoubleClick() {
        // Uses the double-click state with the 500 ms interval and id -1.
        return isFastDoubleClick(DEFAULT_FAST_CLICK_INTERVAL, -1);
    }

    // ---- locale and direction ----

    public static boolean isRtl() {
        // Decided by the default locale's script, not by any view's own layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    /**
     * Tips are flipped to the other side in right-to-left layouts.
     */
    public static boolean isTipAbove() {
        return isRtl();
    }

    public static boolean isTipsUp() {
        return isRtl();
    }

    /**
     * Always 0.
     */
    public static int getTipOffset() {
        return 0;
    }

    /** The watermark panel's name for getTipOffset: the tip popup's offset from its anchor. */
    public static int getDefaultOffset() {
        return getTipOffset();
    }

    /**
     * Language and country of the default locale, e.g. "en_US" or "zh_CN".
     */
    public static String getLanguage() {
        return formatLocale(Locale.getDefault());
    }

    public static String formatLocale(Locale locale) {
        // A null locale falls back to the default, e.g. French with no country gives "fr" with no
        // underscore.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + country;
    }

    public static boolean isLanguage(String language) {
        // Compares only the language code and ignores case, so "ZH" matches any Chinese locale
        // whatever its country.
        return language != null && language.equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isCurrentLanguage(String language) {
        return isLanguage(language);
    }

    public static boolean isChinese() {
        return isLanguage("zh");
    }

    /**
     * Keeps a number string left-to-right inside right-to-left text.
     */
    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        // U+200E is the left-to-right mark; in a left-to-right locale the text comes back
        // unchanged, and null gives "".
        return isRtl() ? "\u200E" + text : text;
    }

    // ---- channel, keys and ids ----

    public static String getAppkey(Context context) {
        return ChannelHelper.getAppKey(context);
    }

    /**
     * A usable key is present; without one the caller falls back to its default ordering.
     */
    public static boolean checkAppkey(String appKey) {
        // Null and "" both count as no key.
        return !TextUtils.isEmpty(appKey);
    }

    public static String getChannel(Context context) {
        return ChannelHelper.getChannelName(context);
    }

    public static String getChannelCode(Context context) {
        return ChannelHelper.getChannelCode(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty when the context is null or the setting has no value.
        return id == null ? "" : id;
    }

    public static synchronized String getUniqueId() {
        // Synchronized, so concurrent first calls share one id. A stored id is reused; otherwise a
        // random UUID is made and saved with apply(). If prefs() is null the new id is not saved
        // and lasts only as long as the static cache.
        if (uniqueId == null) {
            SharedPreferences prefs = prefs();
            String stored = prefs == null ? null : prefs.getString(KEY_UNIQUE_ID, null);
            if (TextUtils.isEmpty(stored)) {
                stored = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString(KEY_UNIQUE_ID, stored).apply();
                }
            }
            uniqueId = stored;
        }
        return uniqueId;
    }

    public static String getClientId() {
        return getUniqueId();
    }

    public static String getSendCodeParam() {
        return getClientId();
    }

    /**
     * The attribution click id the install came with, or "" when there is none.
     */
    public static String getClickId() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_CLICK_ID, "");
    }

    public static void setClickId(String clickId) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Null is stored as "", matching the value getClickId returns when nothing is stored.
            prefs.edit().putString(KEY_CLICK_ID, clickId == null ? "" : clickId).apply();
        }
    }

    public static String getUserPropertyValue() {
        // isDomesticVersion always returns false, so this always gives "overseas".
        return isDomesticVersion() ? "domestic" : "overseas";
    }

    public static boolean getDisplayOption() {
        return false;
    }

    // ---- feature switches of this build ----

    public static boolean isDomesticArea() {
        return false;
    }

    public static boolean isDomesticVersion() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isExtraBindTypeEnabled(Context context) {
        return false;
    }

    public static boolean isQuickApplyEnabled() {
        return false;
    }

    public static boolean isWorking() {
        return false;
    }

    public static boolean useApplyText() {
        return false;
    }

    public static boolean useLogoWatermark() {
        return false;
    }

    public static String getRateDialogType(Context context) {
        SharedPreferences prefs = prefs();
        // Read from the shared preferences file, not from the context argument; "00" when nothing
        // is stored or the file can't be opened.
        return prefs == null ? "00" : prefs.getString(KEY_RATE_DIALOG_TYPE, "00");
    }

    public static boolean isRateStarsHidden(Context context) {
        return false;
    }

    /**
     * Purchases need the Play Store app on the device.
     */
    public static boolean isEnvironmentReady(Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

    public static boolean isHuaweiLoginSupported(Context context) {
        return isPackageInstalled(context, "com.huawei.hwid");
    }

    public static boolean isOppoDevice() {
        // Matches OPPO in either the manufacturer or the brand field, ignoring case.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * lastTime in milliseconds, maxAgeSeconds in seconds.
     */
    public static boolean isExpired(long lastTime, long maxAgeSeconds) {
        long now = System.currentTimeMillis();
        // A time that is unset (0 or less) or in the future counts as expired. Age must exceed the
        // limit strictly: with maxAgeSeconds 60, an age of 60000 ms is still valid and 60001 ms is
        // expired.
        return lastTime <= 0 || now < lastTime || now - lastTime > maxAgeSeconds * 1000L;
    }

    /**
     * The same check on a stored time text (milliseconds); an empty or unreadable text counts as
     * expired.
     */
    public static boolean isExpired(String lastTime, long maxAgeSeconds) {
        long time;
        try {
            time = Long.parseLong(lastTime);
        } catch (Exception e) {
            return true;
        }
        return isExpired(time, maxAgeSeconds);
    }

    // ---- formatting ----

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Seconds are rounded up, so any
     * non-zero duration shows at least 00:01.
     */
    public static String formatDuration(long durationMs) {
        if (durationMs < 0) {
            durationMs = 0;
        }
        // Rounds up to whole seconds: 1 ms gives 1 ("00:01"), 61001 ms gives 62 ("01:02"), 3600000
        // ms gives "1:00:00".
        long totalSec = (durationMs + 999) / 1000;
        return formatSeconds(totalSec);
    }

    /**
     * Milliseconds as "mm:ss" (rounded down), or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Rounds down: 1999 ms gives "00:01".
        return formatSeconds(timeMs / 1000);
    }

    private static String formatSeconds(long totalSec) {
        // Hours are not zero-padded and have no upper limit; minutes and seconds each wrap at 60.
        long hours = totalSec / 3600;
        long minutes = (totalSec % 3600) / 60;
        long seconds = totalSec % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ---- text length ----

    public static int getCharCount(String text) {
        if (text == null) {
            return 0;
        }
        // Counts code points, so a character stored as a surrogate pair counts once, though it
        // fills two chars.
        return text.codePointCount(0, text.length());
    }

    public static int getExceededLength(String text, int max) {
        // Never negative: "abc" with max 2 gives 1, and with max 5 gives 0.
        return Math.max(0, getCharCount(text) - max);
    }

    public static int getOverflowCount(String text, int max) {
        return getExceededLength(text, max);
    }

    /**
     * Length where each CJK (wide) character counts as two and any other as one.
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        // Steps by code point so a surrogate pair is judged as one character, e.g. "a中" gives 1 +
        // 2 = 3.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            length += isWide(cp) ? 2 : 1;
            i += Character.charCount(cp);
        }
        return length;
    }

    public static int getExcessLength(String text, int max) {
        return Math.max(0, getTextLength(text) - max);
    }

    private static boolean isWide(int cp) {
        // Only Han, Hiragana, Katakana and Hangul count as wide; characters whose script is
        // COMMON, such as digits and most punctuation, count as one.
        Character.UnicodeScript script = Character.UnicodeScript.of(cp);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    // ---- media ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            // A null bitmap, a size of 0 or less, or a bitmap with no area comes back unscaled.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        // Fits the longer side to size and keeps the aspect ratio, up or down: 400x200 with size
        // 100 gives scale 0.25 and 100x50. Each side is at least 1 pixel.
        float scale = (float) size / Math.max(w, h);
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }

    public static void scanFiles(Context context, String[] paths, String[] mimeTypes,
                                 MediaScannerConnection.OnScanCompletedListener listener) {
        // With no paths no scan starts and the listener is never called.
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        // The scan gets the application context, so a long scan does not keep the caller's context
        // alive.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, mimeTypes, listener);
    }

    // ---- helpers ----

    private static boolean isPackageInstalled(Context context, String pkg) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static SharedPreferences prefs() {
        Context context;
        try {
            // If fetching the app context throws or returns null, prefs() returns null and every
            // caller uses its default.
            context = CoreKt.getApp();
        } catch (RuntimeException e) {
            context = null;
        }
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
