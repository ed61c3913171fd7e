/*
 * Builds ClipModelV2 objects for a storyboard's front and back covers through ClipModelFactory.
 */
package com.taltalia.mobile.engine.project.theme;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.model.ClipModelV2;

import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

public class ThemeClipUtils {

    /**
     * Front cover, passed with index 0.
     */
    public static ClipModelV2 getMainClip(QStoryboard storyboard) {
        return ClipModelFactory.createClipModel(storyboard,
                AudioClipUtils.getCover(storyboard),
                0);
    }

    /**
     * Back cover: the index is the clip count plus one, plus one more when there is no front
     * cover. With 5 clips, that gives 6, or 7 without a front cover.
     */
    public static ClipModelV2 getCoverClip(QStoryboard storyboard) {
        QCover cover = AudioClipUtils.getBackCover(storyboard);
        int clipCount = storyboard.getClipCount();

        if (AudioClipUtils.getCover(storyboard) == null) {
            clipCount += 1;
        }
        clipCount += 1;

        return ClipModelFactory.createClipModel(storyboard, cover ,clipCount);
    }

}
