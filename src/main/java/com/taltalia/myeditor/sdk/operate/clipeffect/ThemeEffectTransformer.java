/*
 * Records where each timeline effect sits before a theme change, then maps those records onto the
 * rebuilt storyboard. prepareClips notes which theme clips existed, and prepare needs that to mark
 * head and tail anchors and to turn storyboard clip numbers into user clip indexes. restoreClips
 * notes whether a head exists now, which transEffect needs to turn them back. transEffect rewrites
 * each effect's range in place and pushes it to the engine, or removes the effect, and lists both
 * outcomes for the two getters.
 */
package com.taltalia.myeditor.sdk.operate.clipeffect;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps timeline effects on the user's clips while a theme is applied. A theme may add or drop
 * its head (main) and tail (cover) clips, so the user's clips can shift by one in the storyboard.
 * Order of use: prepareClips and prepare before the theme, restoreClips after it, then transEffect.
 * Effects on a head theme clip stay at the start, those on a tail theme clip keep their distance
 * to the end, the others follow their clip; effects that no longer fit are removed.
 */
public class ThemeEffectTransformer {
    /**
     * hadHead and hadTail come from prepareClips; hasHead comes from restoreClips.
     */
    private boolean hadHead;
    private boolean hasHead;
    private boolean hadTail;
    private int clipCountBefore;
    private int clipCountAfter;
    private ModifyContext preparedContext;
    /**
     * Filled only by prepare; transEffect reads the list without clearing it.
     */
    private final List<Anchor> anchors = new ArrayList<>();
    private final List<EffectDataModel> updatedEffects = new ArrayList<>();
    private final List<EffectDataModel> deletedEffects = new ArrayList<>();

    /**
     * Snapshot of one effect. offset is the distance from the storyboard end when onTail is set,
     * otherwise the distance from its clip's start.
     */
    private static final class Anchor {
        EffectDataModel effect;
        int clipIndex;
        int offset;
        int length;
        boolean onHead;
        boolean onTail;
    }

    public void prepareClips(ClipModelV2 mainClip, ClipModelV2 coverClip, int clipCount) {
        hadHead = mainClip != null;
        hadTail = coverClip != null;
        clipCountBefore = clipCount;
    }

    public void prepare(ModifyContext context) {
        preparedContext = context;
        anchors.clear();
        // With no storyboard the anchor list stays empty, so transEffect then changes nothing.
        if (context == null || context.getStoryboard() == null) {
            return;
        }
        xiaoying.engine.storyboard.QStoryboard storyboard = context.getStoryboard();
        int count = ClipUtils.getClipCount(storyboard);
        int duration = storyboard.getDuration();
        for (int group : new int[]{8, 20, 6, 3, 40}) {
            List<EffectDataModel> effects = com.taltalia.mobile.engine.helper.EngineHelper.getEffectList(storyboard, group);
            if (effects == null) {
                continue;
            }
            for (EffectDataModel effect : effects) {
                // Effects with no range, or starting at 0 with length -1, get no anchor and are
                // never moved or removed.
                if (effect == null || effect.getDestRange() == null
                        || (effect.getDestRange().getmPosition() == 0 && effect.getDestRange().getmTimeLength() == -1)) {
                    continue;
                }
                int position = effect.getDestRange().getmPosition();
                // Falls back to the last clip when the position lies past every clip's end; with
                // zero clips this is -1 and the effect is skipped.
                int clip = count - 1;
                for (int i = 0; i < count; i++) {
                    // Picks the first clip whose end lies after the position: with clips spanning
                    // 0-4000 and 4000-9000, position 4000 lands in clip 1.
                    if (position < ClipUtils.getClipStartPosition(storyboard, i) + ClipUtils.getClipPlayLength(ClipUtils.getClip(storyboard, i))) {
                        clip = i;
                        break;
                    }
                }
                if (clip < 0) {
                    continue;
                }
                Anchor anchor = new Anchor();
                anchor.effect = effect;
                anchor.length = effect.getDestRange().getmTimeLength();
                anchor.onHead = hadHead && clip == 0;
                anchor.onTail = hadTail && clip == count - 1;
                // Clip indexes are kept as user clip indexes (without the head theme clip).
                anchor.clipIndex = clip - (hadHead ? 1 : 0);
                // Example: duration 10000 and a tail effect at 9000 give offset 1000; if the new
                // duration is 12000, it is placed at 11000.
                anchor.offset = anchor.onTail ? duration - position : position - ClipUtils.getClipStartPosition(storyboard, clip);
                anchors.add(anchor);
            }
        }
    }

    public void restoreClips(ClipModelV2 mainClip, ClipModelV2 coverClip, int clipCount) {
        hasHead = mainClip != null;
        clipCountAfter = clipCount;
    }

    public boolean transEffect(ModifyContext context) {
        updatedEffects.clear();
        deletedEffects.clear();
        if (context == null || context.getStoryboard() == null) {
            return false;
        }
        xiaoying.engine.storyboard.QStoryboard storyboard = context.getStoryboard();
        int count = ClipUtils.getClipCount(storyboard);
        int duration = storyboard.getDuration();
        boolean success = true;
        for (Anchor anchor : anchors) {
            EffectDataModel effect = anchor.effect;
            // Looks the effect up again by unique id and group, because its index may have
            // shifted; effects no longer found are skipped without affecting success.
            int index = com.taltalia.mobile.engine.helper.EngineHelper.getEffectIndex(storyboard, effect.getUniqueId(), effect.groupId);
            if (index < 0) {
                continue;
            }
            int position;
            if (anchor.onHead) {
                position = anchor.offset;
            } else if (anchor.onTail) {
                position = duration - anchor.offset;
            } else {
                // Example: an effect in storyboard clip 2 under a head has clipIndex 1; if the new
                // theme has no head, it goes to storyboard clip 1.
                int clip = anchor.clipIndex + (hasHead ? 1 : 0);
                position = clip >= 0 && clip < count ? ClipUtils.getClipStartPosition(storyboard, clip) + anchor.offset : -1;
            }
            // An effect whose new start falls outside 0..duration-1 is removed; a failed removal
            // clears success but the loop goes on.
            if (position < 0 || position >= duration) {
                boolean removed = new com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand(index, effect).apply(context);
                if (removed) {
                    deletedEffects.add(effect);
                }
                success &= removed;
                continue;
            }
            // Clamps the end to the storyboard: length 3000 at position 11000 of 12000 becomes
            // 1000.
            int length = Math.min(anchor.length, duration - position);
            // Unchanged ranges are not sent to the engine and are not listed as updated.
            if (effect.getDestRange().getmPosition() == position && effect.getDestRange().getmTimeLength() == length) {
                continue;
            }
            // The shared model is changed before execute runs, so it keeps the new range even if
            // the engine update fails.
            effect.getDestRange().setmPosition(position);
            effect.getDestRange().setmTimeLength(length);
            boolean moved = new com.taltalia.myeditor.sdk.effect.action.EffectOperateRange(index, effect, null).execute(context);
            if (moved) {
                updatedEffects.add(effect);
            }
            success &= moved;
        }
        return success;
    }

    public List<EffectDataModel> getUpdatedEffects() {
        return updatedEffects;
    }

    public List<EffectDataModel> getDeletedEffects() {
        return deletedEffects;
    }
}
