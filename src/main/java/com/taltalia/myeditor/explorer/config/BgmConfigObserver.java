/*
 * Forwards each non-empty configuration string to the shared BgmConfigManager for background
 * parsing. Null or empty strings are ignored.
 */
package com.taltalia.myeditor.explorer.config;

import android.text.TextUtils;

import com.taltalia.myeditor.router.app.config.AppConfigObserver;

public class BgmConfigObserver extends AppConfigObserver {
    @Override
    public void onChange(int json, String config) {
        if(!TextUtils.isEmpty(config)){
            BgmConfigManager.getInstance().updateConfig(config);
        }
    }
}
