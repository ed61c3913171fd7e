package com.taltalia.mobile.platform.common;

import android.content.Context;

import com.weldelix.mobile.component.sharedpref.PreferenceStore;

import java.util.HashMap;

/**
 * 全局ContextHolder
 */
public class ContextHolder {
    private Context context;

    /**
     * The cache map is static, so every ContextHolder instance shares one map.
     */
    private static HashMap<String, PreferenceStore> cache = new HashMap<>();

    private static volatile Context sContext;

    public void init(Context context) {
        this.context = context;
        sContext = context;
    }

    /**
     * The context of the last init, or else the HTTP core's application context.
     */
    public static Context getContext() {
        Context c = sContext;
        return c != null ? c : com.taltalia.mobile.platform.httpcore.ApiClientFactory.getContext();
    }
}
