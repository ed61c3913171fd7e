package com.taltalia.mobile.component.push.base;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.push.PushManager;

import java.util.LinkedHashSet;

/**
 * One push service (FCM 6, Huawei 7 ...): its token, whether it is ready, and whether a new
 * token may replace the stored one. The last token is kept per type in PreferenceStore.
 */
public abstract class PushChannel {
    public volatile String token;
    public volatile boolean ready;
    public volatile boolean tokenUpdatable = true;
    private volatile boolean initResult;

    public abstract int getPushType();

    protected abstract void retryGetToken();

    public abstract void updateTags(Context context, String tag, LinkedHashSet<String> vals);

    public boolean initialize(Context context) {
        return false;
    }

    public String getToken(Context context) {
        return token;
    }

    /** Remembers that initialisation ran, and the stored token if none is known yet. */
    protected void recordResult(Context context) {
        initResult = true;
        if (TextUtils.isEmpty(token)) {
            token = PreferenceStore.getInstance().getString("push_token_" + getPushType(), null);
        }
    }

    public boolean isInitialized() {
        return initResult;
    }

    /** Keeps the new token and reports it. */
    public void saveToken(String newToken) {
        token = newToken;
        PreferenceStore.getInstance().setString("push_token_" + getPushType(), newToken);
        if (!TextUtils.isEmpty(newToken)) {
            PushManager.getInstance().reportToken(getPushType());
        }
    }
}
