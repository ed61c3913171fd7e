/*
 * Keeps app flags, ad priorities and display counters in the default SharedPreferences behind a
 * single process-wide instance. get(Context) creates that instance lazily with double-checked
 * locking. get() without a context returns null until init or get(Context) has run. Getters return
 * fixed defaults for absent keys, and the priority getters also replace a stored empty string with
 * AdsConstants.PRIORITY_DEFAULT. Every write uses apply, and isShowVipMain and isShowRate change
 * their counter on each call, so each call advances the throttle.
 */
package com.taltalia.myeditor.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lib.ads.AdsConstants;

public class AppPref {
    /**
     * volatile lets the unsynchronized first null check see a fully constructed instance.
     */
    private static volatile AppPref instance;
    private SharedPreferences appPref;

    private final String PRIORITY_SPLASH = "videoplus_priority_splash";
    private final String PRIORITY_INTER = "videoplus_priority_inter";
    private final String PRIORITY_NATIVE = "videoplus_priority_native";
    private final String COUNT_SHOW_VIP_MAIN = "count_show_vip_main";
    private final String COUNT_SHOW_RATE = "count_show_rate";
    private final String IS_RATE_APP = "is_rate_app";


    private static final String K_IS_ACCEPT_POLICY = "is_accept_policy";
    private static final String K_IS_PURCHASE = "ispurchase";

    /**
     * The context is used only here. The preferences are bound once, so later calls that pass
     * other contexts still share the same store.
     */
    private AppPref(Context context) {
        appPref = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Creates the instance only when none exists yet, and does nothing otherwise.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppPref.class) {
                instance = new AppPref(context);
            }
        }
    }

    /**
     * The inner check stops two threads that both saw null from each building an instance.
     */
    public static AppPref get(Context context) {
        if (instance == null) {
            synchronized (AppPref.class) {
                if (instance == null) {
                    instance = new AppPref(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if neither init nor get(Context) has run yet.
     */
    public static AppPref get() {
        return instance;
    }


    public boolean isAcceptPolicy() {
        return appPref.getBoolean(K_IS_ACCEPT_POLICY, false);
    }

    public void setIsAcceptPolicy(boolean isStart) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate isAcceptPolicy call already sees the new value.
        appPref.edit().putBoolean(K_IS_ACCEPT_POLICY, isStart).apply();
    }

    public boolean isPurchase() {
        return appPref.getBoolean(K_IS_PURCHASE, false);
    }

    public void setPurchase(boolean purchase) {
        appPref.edit().putBoolean(K_IS_PURCHASE, purchase).apply();
    }

    public void setPrioritySplash(String prioritySplash) {
        appPref.edit().putString(PRIORITY_SPLASH, prioritySplash).apply();
    }
    public void setPriorityInter(String prioritySplash) {
        appPref.edit().putString(PRIORITY_INTER, prioritySplash).apply();
    }
    public void setPriorityNative(String prioritySplash) {
        appPref.edit().putString(PRIORITY_NATIVE, prioritySplash).apply();
    }

    /**
     * The default is used both for a missing key and for a stored empty string. For example, after
     * setPrioritySplash(""), this still returns PRIORITY_DEFAULT.
     */
    public String getPrioritySplash(){
        String result = appPref.getString(PRIORITY_SPLASH, AdsConstants.PRIORITY_DEFAULT);
        if (TextUtils.isEmpty(result)){
            result =AdsConstants.PRIORITY_DEFAULT;
        }
        return result;
    }

    public String getPriorityInter() {
        String result = appPref.getString(PRIORITY_INTER, AdsConstants.PRIORITY_DEFAULT);
        if (TextUtils.isEmpty(result)){
            result =AdsConstants.PRIORITY_DEFAULT;
        }
        return result;
    }

    public String getPriorityNative() {
        String result = appPref.getString(PRIORITY_NATIVE, AdsConstants.PRIORITY_DEFAULT);
        if (TextUtils.isEmpty(result)){
            result =AdsConstants.PRIORITY_DEFAULT;
        }
        return result;
    }

    public int getCountShowVipMain() {
        return appPref.getInt(COUNT_SHOW_VIP_MAIN, -1);
    }

    public void setCountShowVipMain(int val) {
        appPref.edit().putInt(COUNT_SHOW_VIP_MAIN, val).apply();
    }

    /**
     * Returns true on the very first call (-1, stores 0) and then on every fourth call. Counts 0,
     * 1 and 2 return false and store 1, 2 and 3; count 3 returns true and resets to 0. Successive
     * calls give true, false, false, false, true.
     */
    public boolean isShowVipMain() {
        int count = getCountShowVipMain();
        if (count == -1) {
            setCountShowVipMain(0);
            return true;
        } else {
            if (count >= 3) {
                setCountShowVipMain(0);
                return true;
            } else {
                setCountShowVipMain(count + 1);
                return false;
            }
        }
    }

    public boolean isRateApp() {
        return appPref.getBoolean(IS_RATE_APP, false);
    }

    public void setRateApp(boolean val) {
        appPref.edit().putBoolean(IS_RATE_APP, val).apply();
    }

    public int getCountShowRate() {
        return appPref.getInt(COUNT_SHOW_RATE, -1);
    }

    public void setCountShowRate(int val) {
        appPref.edit().putInt(COUNT_SHOW_RATE, val).apply();
    }

    /**
     * Follows the same four-call cycle as isShowVipMain. Once the app is marked rated, it returns
     * false without touching the counter.
     */
    public boolean isShowRate() {
        if (isRateApp())
            return false;
        int count = getCountShowRate();
        if (count == -1) {
            setCountShowRate(0);
            return true;
        } else {
            if (count >= 3) {
                setCountShowRate(0);
                return true;
            } else {
                setCountShowRate(count + 1);
                return false;
            }
        }
    }
}
