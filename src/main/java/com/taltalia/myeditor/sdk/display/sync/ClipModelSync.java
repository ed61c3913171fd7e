package com.taltalia.myeditor.sdk.display.sync;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.util.ClipUtils;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;

/**
 * Brings a cached clip model back in line with its engine clip after the clip changed (speed,
 * trim, source): file, ranges and play length.
 */
public class ClipModelSync {

    public static void syncClip(QClip clip, ClipModel model) {
        if (clip == null || model == null) {
            return;
        }
        Object source = clip.getProperty(QClip.PROP_CLIP_SOURCE);
        if (source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String) {
            model.setmClipFilePath((String) ((QMediaSource) source).getSource());
        }
        Object range = clip.getProperty(QClip.PROP_CLIP_RANGE);
        if (range instanceof QRange) {
            model.setmClipRange((QRange) range);
        }
        Object srcRange = clip.getProperty(QClip.PROP_CLIP_SRC_RANGE);
        if (srcRange instanceof QRange) {
            model.setmClipSrcRange((QRange) srcRange);
        }
        model.setmSourceDuration(clip.getRealVideoDuration());
        // The play length follows the speed: trimmed length divided by the clip's speed.
        model.setClipLen(ClipUtils.getClipPlayLength(clip));
    }
}
