/*
 * Sets a filter or an fx filter on one clip or on every clip, both in the storyboard and in the
 * clip model. The inherited isFxFilter chooses the engine effect type and which FilterInfo field
 * of ClipModelV2 is written. apply uses filterInfo; applyRefresh uses altFilterInfo for one clip
 * or, with useOriginal, each clip's filter from a snapshot taken earlier. updatedClips is cleared
 * at the start of each pass and reported as an update event.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

public class FilterUpdate extends com.taltalia.myeditor.sdk.effect.clip.ClipFilterOperate {
    private int mClipIndex;
    public boolean useOriginal;
    private FilterInfo filterInfo;
    private FilterInfo altFilterInfo;
    private List<ClipModelV2> updatedClips = new ArrayList();
    private List<ClipModelV2> clonedClips;

    public FilterUpdate(int clipIndex, boolean isFxFilter, FilterInfo filterInfo, FilterInfo altFilterInfo, boolean useOriginal) {
        this.mClipIndex = clipIndex;
        this.isFxFilter = isFxFilter;
        // New FilterInfo objects are built from both arguments, so the fields are never null after
        // construction.
        this.filterInfo = new FilterInfo(filterInfo);
        this.altFilterInfo = new FilterInfo(altFilterInfo);
        this.useOriginal = useOriginal;
    }

    private boolean applyFilter(ModifyContext context, int clipIndex, ClipModelV2 clip, FilterInfo filterInfo) {
        // A null FilterInfo gives an empty path; the effect type is 2 for a plain filter and 15
        // for an fx filter.
        int result = ClipUtils.setClipFilter(context.getStoryboard(), clipIndex, this.filterPathOf(filterInfo), this.filterEffectType());
        // Filter details are pushed only for a plain filter with a non-empty path, e.g. an fx
        // filter or a null FilterInfo stops after setClipFilter.
        if (result == 0 && !this.isFxFilter && !TextUtils.isEmpty(this.filterPathOf(filterInfo))) {
            result = ClipUtils.updateClipFilterInfo(context.getStoryboard(), clipIndex, filterInfo);
        }

        // The clip model is changed only once the storyboard calls both returned 0.
        if (result == 0) {
            if (!this.isFxFilter) {
                clip.setFilterInfo(filterInfo);
            } else {
                clip.setFxFilterInfo(filterInfo);
            }

            this.updatedClips.add(clip);
            return true;
        } else {
            return false;
        }
    }

    private boolean applyFilters(ModifyContext context, boolean needUpdateEffect) {
        List<ClipModelV2> clips = context.getClipModel().getClipList();
        if (!this.useOriginal) {
            // An index at or past the list size fails without touching the storyboard, e.g. 3
            // clips with index 3.
            if (clips.size() <= this.mClipIndex) {
                return false;
            } else {
                ClipModelV2 clip = (ClipModelV2)clips.get(this.mClipIndex);
                if (!needUpdateEffect) {
                    return this.applyFilter(context, this.mClipIndex, clip, this.filterInfo);
                } else {
                    return this.applyFilter(context, this.mClipIndex, clip, this.altFilterInfo);
                }
            }
        } else {
            // The snapshot is taken on a pass where isApplied() is false and reused by later
            // refresh passes.
            if (!isApplied()) {
                this.clonedClips = ClipModelV2.cloneClipModelLists(clips);
            }

            int i;
            if (!needUpdateEffect) {
                for(i = 0; i < clips.size(); ++i) {
                    // Per-clip results are ignored; this path returns true.
                    this.applyFilter(context, i, (ClipModelV2)clips.get(i), this.filterInfo);
                }
            } else {
                // Each live clip gets back the filter info held by its snapshot copy, and the live
                // clip is what updatedClips records.
                for(i = 0; i < this.clonedClips.size(); ++i) {
                    ClipModelV2 clip = (ClipModelV2)this.clonedClips.get(i);
                    this.applyFilter(context, i, (ClipModelV2)clips.get(i), !this.isFxFilter ? clip.getFilterInfo() : clip.getFxFilterInfo());
                }
            }

            return true;
        }
    }

    private String filterPathOf(FilterInfo filterInfo) {
        return filterInfo != null ? filterInfo.filterPath : "";
    }

    private int filterEffectType() {
        return !this.isFxFilter ? 2 : 15;
    }

    @Override
    public boolean apply(ModifyContext context) {
        this.updatedClips.clear();
        return this.applyFilters(context, false);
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
    protected boolean applyRefresh(ModifyContext context) {
        this.updatedClips.clear();
        return this.applyFilters(context, true);
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        // The filter effect is looked up on the target clip at position 0 even when useOriginal is
        // set.
        QEffect filterEffect = BubbleStateFactory.getClipEffect(ClipUtils.getClip(context.getStoryboard(), this.mClipIndex), this.filterEffectType(), 0);
        RefreshEvent event = new RefreshEvent();
        // Only the single-clip case with a found effect adds the clip index and effect; the
        // refresh type is the same either way.
        if (filterEffect != null && !this.useOriginal) {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
            event.clipIndex = this.mClipIndex;
            event.effect = filterEffect;
        } else {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        }

        return event;
    }

    @Override
    public int getOperationType() {
        return 19;
    }

    @Override
    public boolean supportUndo() {
        // altFilterInfo comes from a new expression in the constructor and so is never null, which
        // makes this true for every instance.
        return this.altFilterInfo != null || this.useOriginal;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, this.updatedClips));
        return events;
    }
}
