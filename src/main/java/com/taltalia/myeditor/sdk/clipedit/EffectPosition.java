/*
 * Writes an EffectPosInfo into one clip's background parameter data and can restore an earlier
 * position. The first apply records the clip's animation state and clones its model into
 * clipBackup. Each apply and undo writes a position into a copy of that backup's parameter array,
 * enables or restores animation, and sends the array to the engine, storing it back into
 * clipBackup on success. undo uses altPosInfo and the recorded animation state, while apply always
 * passes true. createModifyEvents reports clipBackup as updated, or asks for a reload when there
 * is no backup.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation that sets the clip effect position.
 */
public class EffectPosition extends ClipOperation {

    private EffectPosInfo posInfo;
    private int index;
    /**
     * Position to undo to; null when none was given or cloning failed, and needsRefresh is false
     * then.
     */
    private EffectPosInfo altPosInfo;

    public EffectPosInfo getAltPosInfo() {
        return altPosInfo;
    }

    /**
     * Clone of the live clip from the first apply; stays null if cloning or the list lookup
     * throws, and applyPosInfo then returns false.
     */
    private ClipModelV2 clipBackup;
    /**
     * Animation state recorded once, on the first apply, and restored by undo.
     */
    private boolean wasAnimEnabled;

    /**
     * Constructs a new EffectPosition operation.
     *
     * @param changeIndex The clip index
     * @param posInfo     new {@link EffectPosInfo}
     * @param altPosInfo  old {@link EffectPosInfo} to undo to
     */
    public EffectPosition(int changeIndex, EffectPosInfo posInfo, EffectPosInfo altPosInfo) {
        // Any Throwable from cloning, including one from a null posInfo, is swallowed and leaves
        // that field null.
        index = changeIndex;
        try {
            this.posInfo = (EffectPosInfo) posInfo.clone();
            if (altPosInfo != null) {
                this.altPosInfo = (EffectPosInfo) altPosInfo.clone();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The enabled flag is set before the parameters are sent. clipBackup takes the new array only
     * when setEffectParams returns 0, so a failed write leaves the backup as it was, and the
     * method returns true only on that 0 result.
     */
    private boolean applyPosInfo(ModifyContext modifyContext, EffectPosInfo info, boolean animEnabled) {
        if (clipBackup == null) {
            return false;
        }

        // The position is written into a copy of the backup's array (copyOf copies each entry),
        // and that copy is sent to the engine. A null array is passed through as null.
        EffectPropData[] data = ClipModelV2.copyOf(clipBackup).getClipBgParamData();
        if (data != null) {
            info.writeClip(data);
        }
        ClipUtils.setEffectEnabled(modifyContext.getStoryboard(), index, animEnabled);
        int ret = ClipUtils.setEffectParams(modifyContext.getStoryboard(),
                index,
                -10,
                data);
        if (ret == 0) {
            clipBackup.setClipBgParamData(data);
        }
        return ret == 0;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // Recording only before the first application keeps a redo from overwriting the pre-edit
        // state with the edited one.
        if (!isApplied()) {
            wasAnimEnabled = ClipUtils.isAnimationEnabled(modifyContext.getStoryboard(), index);
            try {
                clipBackup = (modifyContext.getClipModel().getClipList().get(index)).clone();
            } catch (Throwable ignored) {
            }
        }
        return applyPosInfo(modifyContext, posInfo, true);
    }

    @Override
    public int getOperationType() {
        return 30;
    }

    @Override
    public boolean needsRefresh() {
        return altPosInfo != null;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        List<ClipModelV2> updateClips = new ArrayList<>();
        if (clipBackup != null) {
            updateClips.add(clipBackup);
        }
        ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, updateClips);
        // With no backup, nothing can be named as updated, so the event asks for a reload.
        if (updateClips.size() < 1) {
            event.type = ModifyType.MODIFY_TYPE_NEED_RELOAD;
        }
        events.add(event);
        return events;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return applyPosInfo(modifyContext, altPosInfo, wasAnimEnabled);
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
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // Always a full refresh; the clip index is attached as well.
        refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        refreshEvent.clipIndex = index;
        return refreshEvent;
    }
}
