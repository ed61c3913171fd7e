package com.taltalia.mobile.engine.helper.clip;

import android.util.SparseArray;

import com.taltalia.mobile.engine.clip.tools.ClipRenderer;
import com.taltalia.mobile.engine.model.ThumbInfo;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QBitmap;

/** Timeline thumbnails: which frames make up each thumbnail segment, and drawing a frame. */
public class ThumbnailUtil {

    /**
     * For each of segmentCount segments of step ms (keyed by the segment's start time), one piece per
     * clip that plays in the segment: taken where the clip starts in the segment (or at the segment's
     * start), lasting as long as the clip plays in it.
     */
    public static SparseArray<ArrayList<ThumbInfo>> buildThumbInfos(QStoryboard storyboard, int segmentCount, int step) {
        SparseArray<ArrayList<ThumbInfo>> result = new SparseArray<>();
        if (storyboard == null || segmentCount <= 0 || step <= 0) {
            return result;
        }
        int clipCount = ClipUtils.getClipCount(storyboard);
        int duration = storyboard.getDuration();
        for (int i = 0; i < segmentCount; i++) {
            int segStart = i * step;
            int segEnd = Math.min(segStart + step, Math.max(duration, segStart + 1));
            ArrayList<ThumbInfo> infos = new ArrayList<>();
            for (int c = 0; c < clipCount; c++) {
                int clipStart = ClipUtils.getClipStartPos(storyboard, c);
                int clipEnd = clipStart + ClipUtils.getClipPlayLength(ClipUtils.getClip(storyboard, c));
                int from = Math.max(segStart, clipStart);
                int to = Math.min(segEnd, clipEnd);
                if (to > from) {
                    infos.add(new ThumbInfo(from, to - from));
                }
            }
            if (infos.isEmpty()) {
                infos.add(new ThumbInfo(segStart, segEnd - segStart));
            }
            result.put(segStart, infos);
        }
        return result;
    }

    /** Draws the clip's frame at position (ms) into bitmap; 0 on success. */
    public static int fillThumbnail(QClip clip, QBitmap bitmap, int position, boolean onlyKeyFrame) {
        return ClipRenderer.getClipFrame(clip, bitmap, position, onlyKeyFrame);
    }
}
