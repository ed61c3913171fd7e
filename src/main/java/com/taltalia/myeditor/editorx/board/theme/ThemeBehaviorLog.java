/*
 * Static helpers that record theme-screen analytics: each writes a debug line under the
 * ThemeUserBehaviour tag, then sends a named key-value event through UserBehaviorLog.onKVEvent.
 * They share no state and can be called in any order.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.util.Log;

import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class ThemeBehaviorLog {
   public static void logNetworkError(int code, String message) {
      Log.d("ThemeUserBehaviour", "DEV_NetworkError_Theme");
      HashMap<String, String> param = new HashMap();
      param.put("code", String.valueOf(code));
      param.put("message", message);
      param.put("network", NetworkUtils.getNetworkType());
      UserBehaviorLog.onKVEvent("DEV_NetworkError_Theme", param);
   }

   public static void logThemeClick(String ttId, String name, String category) {
      Log.d("ThemeUserBehaviour", "VE_Theme_Click name=" + name + ",category=" + category);
      HashMap<String, String> param = new HashMap();
      param.put("ttid", ttId);
      param.put("name", name);
      param.put("category", category);
      UserBehaviorLog.onKVEvent("VE_Theme_Click", param);
   }

   public static void logReplaceMusicClick() {
      Log.d("ThemeUserBehaviour", "VE_ThemeMusic_Replace_Click");
      HashMap<String, String> param = new HashMap();
      // This event has no parameters, so an empty map is sent.
      UserBehaviorLog.onKVEvent("VE_ThemeMusic_Replace_Click", param);
   }
}
