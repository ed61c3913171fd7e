/*
 * Wraps Firebase Remote Config in a lazily created singleton that reads update settings, the home
 * ads interval and ad priority strings. Construction sets a one-hour minimum fetch interval,
 * starts a fetch and activate, and copies the three priority values into AppPref twice: once at
 * once from the values already active, and again when the fetch completes. The getters read the
 * active values on each call and fall back to defaults when the text is empty or fails to parse.
 * AppPref must be initialised before the first call to get.
 */
package com.taltalia.myeditor;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.taltalia.myeditor.app.util.AppPref;

public class RemoteConfig {

    /**
     * Remote parameter keys; renaming one breaks the link to the value set under that name on the
     * server.
     */
    private final String CURRENT_UPDATE = "videoplus_current_update";
    private final String IS_FORCE_UPDATE = "videoplus_is_force_update";
    private final String TIME_SHOW_ADS_HOME = "videoplus_time_showads_home";
    private final String PRIORITY_SPLASH = "videoplus_priority_splash";
    private final String PRIORITY_INTER = "videoplus_priority_inter";
    private final String PRIORITY_NATIVE = "videoplus_priority_native";


    //singleton
    private static volatile RemoteConfig mInstance = null;
    /**
     * Final and assigned once in the constructor, so every getter reads the same Firebase
     * instance.
     */
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    private RemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum of 3600 seconds, a fetch within an hour of the last successful one is
        // served from cache instead of the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Asynchronous; the callback runs whether the fetch succeeded or failed, since the task
        // result is not checked.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        getPrioritySplash();
                        getPriorityInter();
                        getPriorityNative();
                    }
                });

        // Runs before the fetch finishes, so it stores priorities from earlier activated values,
        // and stores nothing where those are empty.
        getPrioritySplash();
        getPriorityInter();
        getPriorityNative();
    }

    /**
     * Singleton
     */
    public static RemoteConfig get() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (mInstance == null) {
            synchronized (RemoteConfig.class) {
                if (mInstance == null) {
                    mInstance = new RemoteConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * app hiện tại là bao nhiêu
     */
    public int getCurrentUpdate() {
        // Firebase returns an empty string for an unset key, which maps to 0 here; non-integer
        // text such as "1.2" also ends at 0 after the parse throws.
        String currentUpdate = mFirebaseRemoteConfig.getString(CURRENT_UPDATE);
        if (TextUtils.isEmpty(currentUpdate)) {
            return 0;
        }
        try {
            return Integer.parseInt(currentUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * true là buộc update app khi có phiên bản mới, false là update trong play hoặc bỏ qua
     */
    public boolean isForceUpdate() {
        String isForceUpdateString = mFirebaseRemoteConfig.getString(IS_FORCE_UPDATE);
        if (TextUtils.isEmpty(isForceUpdateString)) {
            return false;
        }
        try {
            // parseBoolean does not throw; anything other than "true", in any case, gives false.
            return Boolean.parseBoolean(isForceUpdateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Khoảng thời gian giữa 2 lần show Ads (flow main activity)
     */
    public int timeMinuteAdsHome() {
        String timeMinuteAdsJoin = mFirebaseRemoteConfig.getString(TIME_SHOW_ADS_HOME);
        if (TextUtils.isEmpty(timeMinuteAdsJoin)) {
            return 2;
        }
        try {
            // A value of 0 is treated as unset, so "0", empty and "abc" all give 2, while "5"
            // gives 5; negative numbers pass through unchanged.
            int index = Integer.parseInt(timeMinuteAdsJoin);
            if (index == 0)
                return 2;
            return index;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * lấy độ ưu tiên id ảnh start
     */
    private void getPrioritySplash() {
        String prioritySplash = mFirebaseRemoteConfig.getString(PRIORITY_SPLASH);
        // An empty value leaves the stored preference as it was instead of clearing it; the inter
        // and native getters below behave the same way.
        if (!TextUtils.isEmpty(prioritySplash)) {
            AppPref.get().setPrioritySplash(prioritySplash);
        }
    }

    /**
     * lấy độ ưu tiên id ảnh inter
     */
    private void getPriorityInter() {
        String priorityInter = mFirebaseRemoteConfig.getString(PRIORITY_INTER);
        if (!TextUtils.isEmpty(priorityInter)) {
            AppPref.get().setPriorityInter(priorityInter);
        }
    }

    /**
     * lấy độ ưu tiên id ảnh native
     */
    private void getPriorityNative() {
        String priorityNative = mFirebaseRemoteConfig.getString(PRIORITY_NATIVE);
        if (!TextUtils.isEmpty(priorityNative)) {
            AppPref.get().setPriorityNative(priorityNative);
        }
    }
}
