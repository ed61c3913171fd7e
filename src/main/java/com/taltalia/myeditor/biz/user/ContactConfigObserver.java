/*
 * Receives config changes and hands each non-empty value to the shared ContactInfoManager for JSON
 * parsing. An empty value returns early, so the current contact details stay as they are.
 */
package com.taltalia.myeditor.biz.user;

import android.text.TextUtils;

import com.taltalia.myeditor.router.app.config.AppConfigObserver;

public class ContactConfigObserver extends AppConfigObserver {
    public void onChange(int type, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ContactInfoManager.getInstance().parseContactInfo(value);
    }
}
