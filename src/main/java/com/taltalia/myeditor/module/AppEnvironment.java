/*
 * Declares the host services the module asks for: device and build details, preferences, event
 * tracking, the Context and top Activity, a region check, exception logging, the user id and key
 * translation.
 */
package com.taltalia.myeditor.module;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 应用环境信息接口
 */
public interface AppEnvironment {

    // === 通用应用信息 ===

    String getDeviceId();

    boolean isDebugMode();

    String getAppVersionName();

    void setPreference(String key, String value);

    boolean toggleFeature(boolean enabled);

    void trackEvent(String eventName, HashMap<String, String> params);

    // === 系统信息 ===

    Context getContext();

    Activity getTopActivity();

    boolean isInChina();

    // === 工具方法 ===

    void logException(Throwable throwable);

    void setUserId(String userId);

    String translateKey(String key);
}
