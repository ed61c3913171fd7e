package com.taltalia.myeditor.editor.clipedit.trim;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.editor.clipedit.ClipEditor;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The editor of the picture-duration panel (PicTrimOperationView): sets how long picture clips
 * show, on the focused clip or on every picture clip, and previews a length on the player.
 */
public class PicTrimOperator extends ClipEditor {

    /** Opens the undo record of the duration change (committed or discarded by the panel). */
    public void startVirtualRecord(BgmActionType type, boolean applyToAll, boolean virtual) {
        recordOperation(type, applyToAll, virtual);
    }

    /** The clip the panel edits, as the index list the clip-refresh event carries. */
    public List<Integer> getClipIndex() {
        List<Integer> indexes = new ArrayList<>();
        indexes.add(getFocusIndex());
        return indexes;
    }

    public ClipModel getClipModel(int index) {
        ClipModelCacheList cache = getEngineService();
        return cache == null ? null : cache.getClipModel(index);
    }

    /**
     * Sets the show time of the picture clip at index, or of every picture clip when applyToAll;
     * video clips are left alone. True when at least one clip was changed.
     */
    public boolean applyPicDuration(int index, int duration, boolean applyToAll) {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null || duration <= 0) {
            return false;
        }
        List<Integer> targets = new ArrayList<>();
        if (applyToAll) {
            int count = ClipUtils.getClipCount(storyboard);
            for (int i = 0; i < count; i++) {
                targets.add(i);
            }
        } else {
            targets.add(index);
        }
        boolean changed = false;
        for (int i : targets) {
            QClip clip = ClipUtils.getClip(storyboard, i);
            if (clip == null || !isPicture(clip)) {
                continue;
            }
            ClipUtils.setSrcRange(clip, 0, duration);
            ClipUtils.setClipDuration(clip, duration);
            changed = true;
        }
        if (changed && getEngineService() != null) {
            // the cached clip models are read again with the new ranges
            getEngineService().setDirty(true);
        }
        return changed;
    }

    /**
     * Plays the given length on the panel's stream without changing the clip (the panel's preview
     * while dragging, and back to the original length on exit).
     */
    public void previewClipDuration(int start, int length, boolean autoPlay, int playerFlag) {
        setPlayRange(start, length, autoPlay, playerFlag);
    }

    private static boolean isPicture(QClip clip) {
        Object type = clip.getProperty(QClip.PROP_CLIP_TYPE);
        return type instanceof Integer && (Integer) type == ClipUtils.CLIP_TYPE_IMAGE;
    }
}
