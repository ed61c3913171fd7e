/*
 * Splits one timeline clip into several pieces: the clip at splitIndex is trimmed to the first
 * piece and the remaining pieces are inserted after it. apply runs a trim, an insert and a theme
 * cross step in that order, each built on the spot. When splitRemainder is set, it also runs a
 * remainder restorer that adjusts effects around the split. The deleted and updated effects
 * collected by the restorer feed createModifyEvents. Undo availability is switched through
 * setActive or setEnabled.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.util.Log;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.myeditor.sdk.clipeffect.ClipRemainderRestorer;

import java.util.ArrayList;
import java.util.List;

public class ClipSplitAction extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipSplitOperate {
    /**
     * Clone of the clip list, handed to both the trim and the restorer.
     */
    private List<ClipModelV2> firstClips;
    private int splitIndex;
    /**
     * Cloned pieces of the split, first piece included; apply removes the first entry, so the list
     * shrinks by one per call.
     */
    private List<ClipModelV2> remainClips;
    private boolean splitRemainder = true;
    /**
     * Taken from the caller's list at construction, so it keeps the full piece count after apply
     * removes the first entry. Example: a split into three gives 3 here, one trim of the clip at
     * splitIndex and two inserts.
     */
    private int remainCount;
    private boolean active = true;

    public ClipSplitAction(List<ClipModelV2> firstClips, int splitIndex,
                           boolean splitRemainder,
                           List<ClipModelV2> remainClips) {
        try {
            if (firstClips != null)
                this.firstClips = ClipModelV2.cloneClipModelLists(firstClips);
            if (remainClips != null)
                this.remainClips = ClipModelV2.cloneClipModelLists(remainClips);
        } catch (Throwable th) {
        }
        this.splitIndex = splitIndex;
        this.splitRemainder = splitRemainder;
        remainCount = remainClips.size();
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        ClipRemainderRestorer remainderRestorer = null;
        if (splitRemainder) {
            // Built before any clip changes, with the same lists and index the trim uses.
            remainderRestorer = new ClipRemainderRestorer(modifyContext,
                    firstClips, remainClips, splitIndex);
        }
        // 裁剪第一段的剩余时间
        ClipModelV2 clipModelV2 = remainClips.remove(0);
        // 裁剪第一段
        boolean bRet = (new TrimClipStartOp(firstClips, splitIndex,
                clipModelV2.getClipTrimStart(),
                clipModelV2.getClipTrimLength())).apply(modifyContext);
        // A failed trim returns before any insert, theme step or restorer runs.
        if (!bRet) {
            return bRet;
        }
        Log.i("ClipSplit", "第一段修改range ==> [" + clipModelV2.getClipTrimStart() + ", " +
                (clipModelV2.getClipTrimStart() + clipModelV2.getClipTrimLength()) + "]");


        // 分割多段
        if (!remainClips.isEmpty()) {
            // The remaining pieces go in directly after the trimmed clip, at splitIndex + 1.
            bRet = new ClipInsertOperate(splitIndex + 1, remainClips, false,
                    false, false).apply(modifyContext);
            Log.i("ClipSplit", "剪剩下多段 ==> " + remainClips.size());
        }

        // The theme cross step runs only when trim and insert succeeded, and its parameters are
        // merged into this operation's paramMap.
        if (bRet) {
            ThemeCrossOperate themeCrossOperate = new ThemeCrossOperate();
            themeCrossOperate.apply(modifyContext);
            this.paramMap.putAll(themeCrossOperate.getParamMap());
        }
        // The restorer runs even when the insert failed, and its result is combined with the rest,
        // so either failure makes apply fail.
        if (remainderRestorer != null && splitRemainder) {
            bRet &= remainderRestorer.apply(modifyContext);
            this.deletedEffects.addAll(remainderRestorer.getDeletedEffects());
            this.updatedEffects.addAll(remainderRestorer.getUpdatedEffects());
        }
        return bRet;
    }

    @Override
    public boolean canUndo() {
        return active;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        List<ModifyOperation.ModifyEvent> modifyEventList = new ArrayList<>();
        ModifyOperation.ModifyEventWithClips modifyEvent = new ModifyOperation.ModifyEventWithClips(
                ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        // Events are listed as effect deletions, then effect updates, then a full clip reload.
        modifyEventList.add(new ModifyOperation.EffectReloadEvent(
                ModifyOperation.ModifyType.MODIFY_TYPE_DEL, deletedEffects));
        modifyEventList.add(new ModifyOperation.EffectReloadEvent(
                ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, updatedEffects));
        modifyEventList.add(modifyEvent);
        return modifyEventList;
    }

    @Override
    public int getOperationType() {
        return 13;
    }

    @Override
    protected boolean applyRefresh(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(
            ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        // Requests a reopen of the player rather than a display refresh.
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REOPEN;
        return refreshEvent;
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The boards' name for getRemainCount: how many pieces the clip is split into. */
    public int getClipCount() {
        return getRemainCount();
    }

    /** The trim board's name for setActive (false: the split cannot be undone). */
    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }
}
