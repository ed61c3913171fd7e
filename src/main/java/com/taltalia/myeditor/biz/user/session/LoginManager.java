/*
 * Holds the signed-in user in memory and mirrors it as JSON in a private SharedPreferences file,
 * through one lazily created singleton. init must run first: it opens the preference file and
 * reloads any stored user, and clearUserInfo and saveLoginUserInfo both write to that file. A user
 * counts as logged in only with a non-empty auid and token, a rule kept by loading, saving and
 * isLogin alike.
 */
package com.taltalia.myeditor.biz.user.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.router.user.model.LoginUserInfo;

import com.google.gson.Gson;

class LoginManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile LoginManager instance;
    private LoginUserInfo loginUserInfo;
    private SharedPreferences sharedPreferences;
    private String prefsName = "VivaVideoUser";
    private String userInfoKey = "User";
    private String initKey = "Init";
    private boolean initialized = false;

    private LoginManager() {

    }

    static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    void clearUserInfo() {
        // apply writes in the background, while the in-memory field is cleared at once.
        sharedPreferences.edit().remove(userInfoKey).apply();
        loginUserInfo = null;
    }

    void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("Application is Null");
        }
        synchronized (LoginManager.class) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            initialized = sharedPreferences.getBoolean(initKey, false);

            String userInfoJson = sharedPreferences.getString(userInfoKey, "");
            if (!TextUtils.isEmpty(userInfoJson)) {
                // A parse failure is caught and ignored, leaving loginUserInfo as it was before.
                try {
                    loginUserInfo = new Gson().fromJson(userInfoJson, LoginUserInfo.class);
                    // a stored user without auid or token is not usable
                    if (loginUserInfo != null && (TextUtils.isEmpty(loginUserInfo.auid) || TextUtils.isEmpty(
                        loginUserInfo.token))) {
                        clearUserInfo();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    boolean isLogin() {
        return !(loginUserInfo == null || TextUtils.isEmpty(loginUserInfo.auid) || TextUtils.isEmpty(
            loginUserInfo.token));
    }

    void saveLoginUserInfo(LoginUserInfo loginUserInfo) {
        // Incomplete users are dropped without error, so a stored user always passes isLogin.
        if (loginUserInfo == null || TextUtils.isEmpty(loginUserInfo.auid) || TextUtils.isEmpty(loginUserInfo.token)) {
            return;
        }

        synchronized (LoginManager.class) {
            String userInfoJson = new Gson().toJson(loginUserInfo);
            Log.d("_LoginManager ", "saveLoginUserInfo auid = " + loginUserInfo.auid);
            sharedPreferences.edit().putString(userInfoKey, userInfoJson).apply();
            this.loginUserInfo = loginUserInfo;
        }
    }

}
