/*
 * Builds string key-value maps and reports each one as a named event through
 * UserBehaviorLog.onKVEvent, with one static method per event.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class ClipEventLogger {

  public static void logVideoSizeModify(String strRatio, String bgPath, String category) {
    HashMap<String, String> map = new HashMap<>();
    // Null or empty arguments are left out of the map, so this event can carry anywhere from zero
    // to three keys.
    if (! TextUtils.isEmpty(strRatio)) {
      map.put("video_size", strRatio);
    }
    if (! TextUtils.isEmpty(bgPath)) {
      map.put("BG", bgPath);
    }
    if (! TextUtils.isEmpty(category)) {
      map.put("category", category);
    }
    UserBehaviorLog.onKVEvent("VE_Video_Size_Modify_Ok", map);
  }

  public static void logClipToolsClick(String text, String from) {
    HashMap<String, String> map = new HashMap<>();
    // Unlike logVideoSizeModify, values are put here without an emptiness check, so a null text or
    // from is stored as a null value.
    map.put("tools", text);
    map.put("from", from);
    UserBehaviorLog.onKVEvent("VE_Clip_Tools_Click", map);
  }

}
