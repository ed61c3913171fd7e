/*
 * Swaps two clips in the storyboard, then updates dependent effects through a ThemeCrossOperate
 * and a ClipMoveEffectAdjuster. The constructor clones the given clip list. apply checks both
 * indices and both clips against that copy, not the live model, before calling
 * ClipUtils.swapClips. After a successful swap the cross-operation results are merged into
 * effectsMap and the adjuster's changes are kept in modifiedEffects. createModifyEvents reports
 * both, together with a sort event or a reload request.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.util.Log;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.CrossUpdateEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.sdk.clipeffect.ClipMoveEffectAdjuster;

import java.util.ArrayList;
import java.util.List;

public class MoveClip extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipOrderOperate {

    /**
     * Stored from the constructor and only reported here.
     */
    public boolean isSwapped() {
        return swapped;
    }

    private int fromIndex;
    private int toIndex;
    private boolean swapped;
    /**
     * Clone of the list given to the constructor; null when that list is null or cloning throws,
     * and apply then returns false.
     */
    private List<ClipModelV2> clipList;
    /**
     * Clone of the clip at fromIndex taken by apply; whether it is set decides between a sort
     * event and a reload event.
     */
    private ClipModelV2 backupClip;

    public MoveClip(List<ClipModelV2> clipList, int fromIndex, int toIndex, boolean swapped) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.swapped = swapped;
        if (clipList != null) {
            try {
                this.clipList = ClipModelV2.cloneClipModelLists(clipList);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Valid indices run from 0 to size - 1; with 4 clips, index 4 or -1 is out of range.
     */
    private boolean isIndexOutOfRange(int index) {
        return index < 0 || index >= clipList.size();
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        if (clipList == null || isIndexOutOfRange(fromIndex) || isIndexOutOfRange(toIndex)) {
            return false;
        }
        boolean res = true;
        // The adjuster is built from the pre-swap copy and indices, but it runs only after the
        // swap and cross update.
        ClipMoveEffectAdjuster adjuster = new ClipMoveEffectAdjuster(modifyContext, clipList, fromIndex, toIndex);
        ClipModelV2 fromClip;
        ClipModelV2 toClip;
        fromClip = clipList.get(fromIndex);
        toClip = clipList.get(toIndex);
        Log.d("测试拉拽","operateRun:" + fromIndex + "," + toIndex);

        if (fromClip == null || toClip == null) {
            return false;
        }
        // Two entries with the same unique id leave nothing to swap, so apply fails.
        if (fromClip.getUniqueId().equals(toClip.getUniqueId())) {
            return false;
        }

        try {
            // If cloning throws, backupClip keeps its old value, or null on the first run.
            backupClip = fromClip.clone();
        } catch (Throwable ignored) {
        }
        int moveRes = ClipUtils.swapClips(modifyContext.getStoryboard(), fromIndex, toIndex);
        if (moveRes != 0) {
            return false;
        }
        // The cross operation runs on the already-swapped storyboard, and its effects map is
        // merged so the CrossUpdateEvent can report it.
        ThemeCrossOperate themeCrossOperate = new ThemeCrossOperate();
        themeCrossOperate.apply(modifyContext);
        effectsMap.putAll(themeCrossOperate.getEffectsMap());
        // A failed swap (nonzero result) returns false above, before the cross update and the
        // adjuster run.
        res &= moveRes == 0;
        // The overall result is false if the adjuster fails, even though the swap has already
        // happened.
        res &= adjuster.execute(modifyContext);
        modifiedEffects = adjuster.getModifiedEffects();
        Log.d("Jamin", "getClipList.size():" + modifyContext.getClipModel().getClipList().size() + ",result:" + res);
        return res;
    }

    @Override
    public int getOperationType() {
        return 2;
    }

    @Override
    public boolean needsRefresh() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        // The sort event's index and seekTo swap roles with the phase: for fromIndex 1 and toIndex
        // 3, while applying index is 3 and seekTo 1, otherwise index is 1 and seekTo 3.
        if (backupClip!=null) {
            List<ClipModelV2> updateClips = new ArrayList<>();
            updateClips.add(backupClip);
            ModifyEventWithClips sortEvent = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_SORT, null);
            if (isApplying()) {
                sortEvent.index = toIndex;
                sortEvent.seekTo = fromIndex;
            } else {
                sortEvent.index = fromIndex;
                sortEvent.seekTo = toIndex;
            }
            events.add(sortEvent);
        } else {
            ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
            events.add(event);
        }

        CrossUpdateEvent crossUpdateEvent = new CrossUpdateEvent(getEffectsMap());
        events.add(crossUpdateEvent);

        // A reload event without data is sent once the operation counts as applied; otherwise the
        // adjuster's modified effects are sent as an update.
        EffectReloadEvent effectEvt = isApplied()
                ? new EffectReloadEvent()
                : new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, modifiedEffects);
        events.add(effectEvt);
        return events;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return false;
    }

    @Override
    public RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent evt = new RefreshEvent();
        // A move always asks for the storyboard to be reopened.
        evt.refreshType = RefreshType.TYPE_REOPEN;
        return evt;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}
