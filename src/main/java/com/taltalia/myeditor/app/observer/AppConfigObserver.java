package com.taltalia.myeditor.app.observer;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;

/**
 * Keeps app.config.AppConfig in step with the remote app config: the cached JSON handed over on
 * registration (TYPE_CACHE) is loaded into it.
 */
public class AppConfigObserver extends com.taltalia.myeditor.router.app.config.AppConfigObserver {

    @Override
    public void onChange(int type, String key) {
        if (type == TYPE_CACHE && !TextUtils.isEmpty(key) && key.trim().startsWith("{")) {
            AppConfig.getInstance().save(VivaBaseApplication.getInstance(), key);
        }
    }
}
