package com.taltalia.myeditor.sdk.utils.project;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;

/**
 * Keeps the clip cache indexes of a cache list current after clips are added or removed: each
 * clip's cache index is the number of clips in the list that use its file (a file used three
 * times gives all three clips the value 3, as CameraClipSaver counts them when adding).
 */
public class ClipModelCacheUtils {

    public static void refreshCache(ClipModelCacheList clipList) {
        if (clipList == null) {
            return;
        }
        int count = clipList.getCount();
        for (int i = 0; i < count; i++) {
            ClipModel clip = clipList.getModel(i);
            if (clip == null || TextUtils.isEmpty(clip.getmClipFilePath())) {
                continue;
            }
            int same = 0;
            for (int j = 0; j < count; j++) {
                ClipModel other = clipList.getModel(j);
                if (other != null && clip.getmClipFilePath().equals(other.getmClipFilePath())) {
                    same++;
                }
            }
            clip.setmClipCacheIndex(same);
        }
    }
}
