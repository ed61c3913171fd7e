/*
 * Forwards each non-empty app configuration string to the editor configuration singleton and logs
 * it with its type; null or empty strings are dropped before any update or log.
 */
package com.taltalia.myeditor.editor.impl;

import android.text.TextUtils;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.router.app.config.AppConfigObserver;

public class AppConfigChangeObserver extends AppConfigObserver {

    @Override
    public void onChange(int type, String AppConfig) {
        if (TextUtils.isEmpty(AppConfig)) {
            return;
        }
        EditorConfig.getInstance().updateConfig(AppConfig);
        LogUtilsV2.d("Type = " + type + ",AppConfig = " + AppConfig);
    }
}
