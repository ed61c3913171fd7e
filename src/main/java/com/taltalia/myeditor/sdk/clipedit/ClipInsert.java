/*
 * Inserts a cloned clip model into the storyboard at a given index, then rebuilds theme
 * transitions and adjusts clip effects around the new clip. A DelClipEffectOp is built from a
 * snapshot of the clip list taken before the insert, but it only runs after a successful insert
 * and after ThemeCrossOperate. Their results go into crossInfoMap, updatedEffects and
 * deletedEffects, which createModifyEvents reports next to an add or delete event for the clip
 * copy.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.CrossUpdateEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.myeditor.sdk.clipeffect.DelClipEffectOp;

import java.util.ArrayList;
import java.util.List;

public class ClipInsert extends ClipOperation {
    private int index;
    /**
     * Stays null if cloning fails; insertClip then returns false and createModifyEvents sends a
     * reload request instead of a clip event.
     */
    private ClipModelV2 clipCopy;

    public ClipInsert(int index, ClipModelV2 clip) {
        this.index = index;

        try {
            this.clipCopy = clip.clone();
        } catch (Throwable ignored) {
        }

    }

    private boolean insertClip(ModifyContext context) {
        if (this.index >= 0 && this.clipCopy != null) {
            // The list snapshot is taken before the insert, so the effect operation sees the clips
            // as they were beforehand.
            DelClipEffectOp delCrossOp = new DelClipEffectOp(context, ClipModelV2.cloneClipModelLists(context.getClipModel().getClipList()),
                    this.clipCopy, this.index);

            boolean result = true;
            // The storyboard insert goes by the clip's unique id and succeeds on 0; ANDing into a
            // true start just takes that result.
            result &= ClipUtils.insertClip(context.getStoryboard(), this.index, this.clipCopy.getUniqueId()) == 0;

            if (result) {
                ThemeCrossOperate crossOp = new ThemeCrossOperate();
                // Transitions are rebuilt before the effect operation runs.
                crossOp.apply(context);
                // putAll adds to the existing map, so entries from an earlier apply are kept.
                this.crossInfoMap.putAll(crossOp.getCrossInfoMap());
                delCrossOp.apply(context);
                this.updatedEffects = delCrossOp.getUpdatedEffects();
                this.deletedEffects = delCrossOp.getDeletedEffects();
            }

            return result;
        } else {
            return false;
        }
    }

    @Override
    public boolean apply(ModifyContext context) {
        return this.insertClip(context);
    }

    @Override
    public int getOperationType() {
        return 1;
    }

    @Override
    public boolean supportUndo() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> eventList = new ArrayList();
        if (this.clipCopy != null) {
            List<ClipModelV2> updatedClips = new ArrayList();
            updatedClips.add(this.clipCopy);
            ModifyEventWithClips event;
            // While isApplying() is false the copy is reported as deleted; otherwise it is
            // reported as added at its index.
            if (!this.isApplying()) {
                event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_DEL, updatedClips);
            } else {
                event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_ADD, updatedClips);
                event.index = this.index;
            }

            eventList.add(event);
        } else {
            eventList.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        }

        eventList.add(new CrossUpdateEvent(this.getCrossInfoMap()));
        EffectReloadEvent event;
        // Deleted and updated effect lists are reported only while isApplied() is false; otherwise
        // an empty reload event is sent.
        if (!this.isApplied()) {
            eventList.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_DEL, this.deletedEffects));
            event = new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, this.updatedEffects);
        } else {
            event = new EffectReloadEvent();
        }

        eventList.add(event);
        return eventList;
    }

    @Override
    protected boolean applyRefresh(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REBUILD;
        return event;
    }

    public ClipModelV2 getClipCopy() {
        return this.clipCopy;
    }

    public int getIndex() {
        return this.index;
    }
}
