/*
 * Lazily created singleton that loads and stores the last-login record through a file cache kept
 * in internal storage. getLastLogin must run at least once before saving. It builds the cache, and
 * until then saveLoginState silently does nothing.
 */
package com.taltalia.myeditor.biz.user;

import android.content.Context;

import com.taltalia.myeditor.common.filecache.FileCache;
import com.taltalia.myeditor.router.user.model.LastLoginModel;

public class LastLoginManager {
    private static volatile LastLoginManager instance;
    private LastLoginModel lastLoginModel;
    private FileCache<LastLoginModel> loginCache;

    public static LastLoginManager getInstance() {
        if (instance == null) {
            synchronized (LastLoginManager.class) {
                if (instance == null) {
                    instance = new LastLoginManager();
                }
            }
        }
        return instance;
    }

    public LastLoginModel getLastLogin(Context context) {
        if (context == null) {
            return null;
        }
        // The cache is built only once and uses the application context, so the long-lived
        // singleton keeps no shorter-lived context.
        if (loginCache == null) {
            loginCache = new FileCache.Builder<LastLoginModel>(context.getApplicationContext(), LastLoginModel.class)
                    .setRelativeDir("last_login_file")
                    .setFileSaveInternal(true)
                    .build();
        }
        // Reads synchronously on every call. When nothing is stored, a fresh default model is
        // written at once, so later reads find a record.
        this.lastLoginModel = loginCache.getCacheSync();
        if (this.lastLoginModel == null) {
            this.lastLoginModel = new LastLoginModel();
            loginCache.saveCache(this.lastLoginModel);
        }
        return this.lastLoginModel;
    }

    public void saveLoginState(LastLoginModel model) {
        // Reads the field into a local so the null check and the save use the same reference.
        FileCache<LastLoginModel> fileCache = loginCache;
        if (fileCache != null) {
            fileCache.saveCache(model);
        }
    }
}
