package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.project.theme.ThemeClipUtils;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Timeline effects pinned to the clip they start on, taken before a clip change and put back
 * after it: each effect keeps its offset inside its clip (an effect on the tail theme clip keeps
 * its distance to the end), the clip change decides where that clip went, and effects that end up
 * past the storyboard are removed or cut back. Used by the clip effect refresh steps.
 */
final class EffectAnchors {

    /** The effect groups that follow the clips (the same ones EffectTimelineUtils.groupEffectsByType reads). */
    private static final int[] GROUPS = {8, 20, 6, 3, 40};

    static final class Anchor {
        final EffectDataModel effect;
        /** Storyboard clip index the effect starts on; -1 when the storyboard had no clip. */
        int clipIndex;
        /** Offset of the effect start inside its clip. */
        int offset;
        int length;
        /** Set for an effect on the tail theme clip; offset then counts back from the end. */
        boolean onTail;

        Anchor(EffectDataModel effect) {
            this.effect = effect;
        }
    }

    /** Moves one anchor to its place after the change; false removes the effect. */
    interface Mapper {
        boolean map(Anchor anchor);
    }

    final List<Anchor> anchors = new ArrayList<>();
    /** Play length of every storyboard clip before the change. */
    final List<Integer> clipLengths = new ArrayList<>();
    final List<EffectDataModel> updated = new ArrayList<>();
    final List<EffectDataModel> deleted = new ArrayList<>();

    EffectAnchors(ModifyContext context) {
        QStoryboard storyboard = context == null ? null : context.getStoryboard();
        if (storyboard == null) {
            return;
        }
        int count = ClipUtils.getClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            clipLengths.add(ClipUtils.getClipPlayLength(ClipUtils.getClip(storyboard, i)));
        }
        boolean hasTail = ThemeClipUtils.getCoverClip(storyboard) != null;
        int duration = storyboard.getDuration();
        for (int group : GROUPS) {
            List<EffectDataModel> effects = EngineHelper.getEffectList(storyboard, group);
            if (effects == null) {
                continue;
            }
            for (EffectDataModel effect : effects) {
                VeRange range = effect == null ? null : effect.getDestRange();
                // A range of (0, -1) covers the whole storyboard and follows no clip.
                if (range == null || (range.getmPosition() == 0 && range.getmTimeLength() == -1)) {
                    continue;
                }
                Anchor anchor = new Anchor(effect);
                anchor.length = range.getmTimeLength();
                anchor.clipIndex = clipAt(storyboard, range.getmPosition());
                if (anchor.clipIndex < 0) {
                    continue;
                }
                if (hasTail && anchor.clipIndex == count - 1) {
                    anchor.onTail = true;
                    anchor.offset = duration - range.getmPosition();
                } else {
                    anchor.offset = range.getmPosition() - ClipUtils.getClipStartPosition(storyboard, anchor.clipIndex);
                }
                anchors.add(anchor);
            }
        }
    }

    private static int clipAt(QStoryboard storyboard, int position) {
        int count = ClipUtils.getClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            int end = ClipUtils.getClipStartPosition(storyboard, i) + ClipUtils.getClipPlayLength(ClipUtils.getClip(storyboard, i));
            if (position < end) {
                return i;
            }
        }
        return count - 1;
    }

    int oldLength(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clipLengths.size() ? clipLengths.get(clipIndex) : 0;
    }

    /**
     * Puts every effect back after the change. Returns false when an engine update or removal
     * failed; the other effects are still handled.
     */
    boolean relocate(ModifyContext context, Mapper mapper) {
        updated.clear();
        deleted.clear();
        QStoryboard storyboard = context == null ? null : context.getStoryboard();
        if (storyboard == null) {
            return false;
        }
        boolean success = true;
        int count = ClipUtils.getClipCount(storyboard);
        int duration = storyboard.getDuration();
        for (Anchor anchor : anchors) {
            boolean keep = mapper.map(anchor) && anchor.clipIndex >= 0 && anchor.clipIndex < count;
            int position = 0;
            if (keep) {
                position = anchor.onTail ? duration - anchor.offset
                        : ClipUtils.getClipStartPosition(storyboard, anchor.clipIndex) + anchor.offset;
                keep = position >= 0 && position < duration;
            }
            EffectDataModel effect = anchor.effect;
            int group = effect.groupId;
            int index = EngineHelper.getEffectIndex(storyboard, effect.getUniqueId(), group);
            if (index < 0) {
                continue;
            }
            if (!keep) {
                boolean removed = new RemoveEffectCommand(index, effect).apply(context);
                if (removed) {
                    deleted.add(effect);
                }
                success &= removed;
                continue;
            }
            int length = anchor.length;
            if (length > duration - position) {
                length = duration - position;
            }
            VeRange range = effect.getDestRange();
            if (range.getmPosition() == position && range.getmTimeLength() == length) {
                continue;
            }
            range.setmPosition(position);
            range.setmTimeLength(length);
            boolean moved = new EffectOperateRange(index, effect, null).execute(context);
            if (moved) {
                updated.add(effect);
            }
            success &= moved;
        }
        return success;
    }
}
