package com.taltalia.myeditor.sdk.display.helper;

import android.content.Context;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.sdk.display.sync.ClipModelSync;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * After the storyboard's clips changed as a whole (a theme applied: its head and tail clips come
 * or go), the editor's clip cache is built again from the storyboard, one model per clip in
 * storyboard order.
 */
public class DisplayHelper {

    public static void apply(QStoryboard storyboard, ClipModelCacheList cacheList, Context context) {
        if (storyboard == null || cacheList == null) {
            return;
        }
        cacheList.releaseAll();
        int count = ClipUtils.getClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            QClip clip = ClipUtils.getClip(storyboard, i);
            if (clip == null) {
                continue;
            }
            ClipModel model = new ClipModel();
            model.setmClipIndex(i);
            ClipModelSync.syncClip(clip, model);
            cacheList.addModel(model);
        }
        cacheList.refreshClips();
    }
}
