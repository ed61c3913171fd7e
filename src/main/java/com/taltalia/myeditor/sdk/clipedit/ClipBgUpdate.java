/*
 * Sets a clip background on one clip or on every clip of the storyboard, and can write earlier
 * backgrounds back. apply passes false and applyRefresh passes true to applyBgEffects, which picks
 * one of three paths from keepBgCache and refreshAll; every path ends in applyBgEffect, which
 * writes through ClipUtils.updateClipBg and records each clip that succeeded in updatedClips. That
 * list is cleared at the start of each pass and is what createModifyEvents reports as an update.
 * backgroundByIndex and clonedClips are filled on the forward pass and read on the refresh pass,
 * so apply has to run before applyRefresh for those paths to have anything to restore.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.util.AspectRatioUtil;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipBgUpdate extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipBgOperate {
    /**
     * Target clip when refreshAll and keepBgCache are false; also the only index whose background
     * position can be reset in applyBgEffect.
     */
    private int index;
    /**
     * When true and keepBgCache is false, every clip except end clip films gets the background; it
     * also selects the whole-storyboard refresh and turns undo on.
     */
    public boolean refreshAll;
    /**
     * Checked before refreshAll in applyBgEffects, so when true the refreshAll setting has no
     * effect on which clips are written.
     */
    public boolean keepBgCache;
    private ClipBgData bgData;
    /**
     * Background written by the refresh pass on the single-clip path; whether it is null decides
     * undo support when refreshAll is false.
     */
    private ClipBgData altBgData;
    private EffectPropData[] bgEffectParams;
    private String sourceId;
    private List<ClipModelV2> clonedClips;
    private List<ClipModelV2> updatedClips = new ArrayList();
    /**
     * Clip list index mapped to the background that clip had before the forward pass of the
     * keepBgCache path overwrote it.
     */
    private HashMap<Integer, ClipBgData> backgroundByIndex = new HashMap();

    public ClipBgUpdate(int clipIndex, boolean refreshAll, ClipBgData bgData, ClipBgData altBgData, EffectPropData[] effectParams, String sourceId, boolean keepBgCache) {
        this.index = clipIndex;
        this.refreshAll = refreshAll;
        this.keepBgCache = keepBgCache;
        // The array itself is copied but its EffectPropData elements are shared; effectParams must
        // not be null, since clone is called on it directly.
        this.bgEffectParams = (EffectPropData[])effectParams.clone();

        // A failed clone is swallowed, leaving bgData or altBgData null.
        try {
            this.bgData = bgData.clone();
            if (altBgData != null) {
                this.altBgData = altBgData.clone();
            }
        } catch (Throwable ignored) {
        }

        this.sourceId = sourceId;
    }

    /**
     * Writes bgData to the clip at storyboard index i using the clip's own background parameters,
     * and returns the success flag from ClipUtils.updateClipBg, adding the clip to updatedClips
     * when it is true.
     */
    private boolean applyBgEffect(ModifyContext context, int i, ClipModelV2 clip, ClipBgData bgData) {
        VeMSize vidRatio = StoryboardUtils.getStoryboardSize(context.getStoryboard());
        VeMSize sourceSize = clip.getSourceSize();
        EffectPropData[] bgParamData = clip.getClipBgParamData();
        // The source size is reduced to its aspect category and turned back into a size, so the
        // comparison below is between that category size and the storyboard size.
        VeMSize fixedVidRatio = AspectRatioUtil.createSizeForAspect(AspectRatioUtil.getAspectRatioCategory(sourceSize));
        int rotation = clip.getRotateAngle();
        // A quarter turn swaps the displayed width and height, so the unrotated aspect match would
        // not describe what is shown.
        boolean portrait = rotation == 90 || clip.getRotateAngle() == 270;
        boolean sameRatio = this.isSameAspect(fixedVidRatio, vidRatio);
        boolean ret;
        // All five conditions must hold: matching aspect, no quarter turn, i equal to the target
        // index, original position info still in place, and isApplying() false; every other clip
        // in the loops below takes the else branch with its parameters unchanged.
        if (sameRatio && !portrait && i == this.index && clip.isOrgBgEffectPosInfo() && !this.isApplying()) {
            // Fresh EffectPropData objects are built so the position edits below touch only this
            // array, not the objects in bgParamData.
            EffectPropData[] updatePropDataArr = new EffectPropData[bgParamData.length];

            for(int j = 0; j < bgParamData.length; ++j) {
                updatePropDataArr[j] = new EffectPropData(bgParamData[j].mID, bgParamData[j].mValue);
            }

            // Reset the background to full size, centered
            EffectPosInfo effectPosInfo = new EffectPosInfo();
            // Reading first keeps every field the next four lines do not set at the value already
            // in the parameters.
            effectPosInfo.readClip(updatePropDataArr);
            effectPosInfo.width = 9000.0F;
            effectPosInfo.height = 9000.0F;
            effectPosInfo.centerPosX = 5000.0F;
            effectPosInfo.centerPosY = 5000.0F;
            effectPosInfo.writeClip(updatePropDataArr);
            ret = ClipUtils.updateClipBg(context.getStoryboard(), i, clip, bgData, updatePropDataArr);
        } else {
            ret = ClipUtils.updateClipBg(context.getStoryboard(), i, clip, bgData, bgParamData);
        }

        if (ret) {
            this.updatedClips.add(clip);
        }

        return ret;
    }

    /**
     * Returns false only on the single-clip path, when the index is out of range, the clone fails
     * or the write fails; the loop paths return true whatever each clip's result.
     */
    private boolean applyBgEffects(ModifyContext context, boolean needUpdateEffect) {
        List<ClipModelV2> clips = context.getClipModel().getClipList();
        if (this.keepBgCache) {
            if (!needUpdateEffect) {
                // Cleared so the map holds only what this forward pass overwrote.
                this.backgroundByIndex.clear();

                for(int i = 0; i < clips.size(); ++i) {
                    ClipModelV2 clip = (ClipModelV2)clips.get(i);
                    if (!clip.isEndClipFilm()) {
                        ClipBgData bgData = clip.convertClipBgData();
                        // Color-effect backgrounds are neither remembered nor replaced, so only
                        // clips whose current background is not a color effect change.
                        if (!bgData.isColorEffect) {
                            this.backgroundByIndex.put(i, bgData);
                            this.applyBgEffect(context, i, clip, this.bgData);
                        }
                    }
                }
            } else if (!this.backgroundByIndex.isEmpty()) {
                // A stored index past the end of the current list makes clips.get throw; the rest
                // of the entries are then skipped, the trace is printed and the method returns
                // true.
                try {
                    for (Map.Entry<Integer, ClipBgData> entry : this.backgroundByIndex.entrySet()) {
                        int i = (Integer)entry.getKey();
                        ClipBgData bgData = (ClipBgData)entry.getValue();
                        ClipModelV2 clip = (ClipModelV2)clips.get(i);
                        this.applyBgEffect(context, i, clip, bgData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!this.refreshAll) {
            if (clips.size() <= this.index) {
                return false;
            }

            try {
                // The clone, not the list entry, is what applyBgEffect records in updatedClips.
                ClipModelV2 clip = ((ClipModelV2)clips.get(this.index)).clone();
                if (!needUpdateEffect) {
                    return this.applyBgEffect(context, this.index, clip, this.bgData);
                }

                return this.applyBgEffect(context, this.index, clip, this.altBgData);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // The snapshot is taken on a pass where isApplied() is false and reused by later
            // refresh passes.
            if (!isApplied()) {
                this.clonedClips = ClipModelV2.cloneClipModelLists(clips);
            }

            if (!needUpdateEffect) {
                for(int i = 0; i < clips.size(); ++i) {
                    ClipModelV2 clip = (ClipModelV2)clips.get(i);
                    if (!clip.isEndClipFilm()) {
                        // The shared bgData takes each clip's own animation setting just before it
                        // is written, so after the loop it holds the last written clip's value.
                        this.bgData.isAnimEnable = clip.isBGAnimEnable();
                        this.applyBgEffect(context, i, clip, this.bgData);
                    }
                }
            } else {
                // Each snapshot copy gets its own earlier background written back at the same
                // index, and that copy is what updatedClips records.
                for(int i = 0; i < this.clonedClips.size(); ++i) {
                    ClipModelV2 clip = (ClipModelV2)this.clonedClips.get(i);
                    if (!clip.isEndClipFilm()) {
                        ClipBgData bgData = clip.convertClipBgData();
                        this.applyBgEffect(context, i, clip, bgData);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Compares width-to-height ratios within 0.04, e.g. 1920x1080 gives 1.778 and 1920x1088 gives
     * 1.765, a gap of 0.013, so they match, while 4:3 at 1.333 does not; a zero height yields
     * infinity or NaN and the comparison is then false.
     */
    private boolean isSameAspect(VeMSize editorSize, VeMSize standardSize) {
        float editorRadio = 1.0F * (float)editorSize.width / (float)editorSize.height;
        float standardRadio = 1.0F * (float)standardSize.width / (float)standardSize.height;
        return Math.abs(editorRadio - standardRadio) < 0.04;
    }

    @Override
    public int getOperationType() {
        return 8;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    public boolean apply(ModifyContext context) {
        // Cleared so the modify events describe only the latest pass.
        this.updatedClips.clear();
        return this.applyBgEffects(context, false);
    }

    @Override
    protected boolean applyRefresh(ModifyContext context) {
        this.updatedClips.clear();
        return this.applyBgEffects(context, true);
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        // A single-clip update asks for a clip refresh without setting a clip index.
        RefreshType refreshType;
        if (this.refreshAll) {
            refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        } else {
            refreshType = RefreshType.TYPE_REFRESH_CLIP;
        }

        RefreshEvent event = new RefreshEvent();
        event.refreshType = refreshType;
        return event;
    }

    @Override
    public boolean supportUndo() {
        // Undo is offered when there is something to write back: altBgData for the single-clip
        // path, or the snapshot taken on the refreshAll path.
        return this.altBgData != null || this.refreshAll;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        if (!this.supportUndo()) {
            return null;
        } else {
            List<ModifyEvent> eventList = new ArrayList();
            eventList.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, this.updatedClips));

            return eventList;
        }
    }
}
