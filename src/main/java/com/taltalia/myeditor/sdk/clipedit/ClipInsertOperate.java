/*
 * Inserts a batch of copied clip models into the storyboard at a given index, then optionally
 * re-runs theme transitions and clip effects. execute clears the error message and calls
 * doOperate. doOperate snapshots the current clip models for AddClipEffectOp before inserting,
 * either restores each clip with a default transition (rebuild) or batch-inserts them (possibly
 * muted). Afterwards it runs ThemeCrossOperate and merges its crossInfoMap. The refresh event
 * seeks just past the inserted position, and the modify events depend on whether the operation has
 * been applied.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.model.ClipInsertResult;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.myeditor.sdk.clipeffect.AddClipEffectOp;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * @description 批量插入素材操作 使用深copy 不会修改源数据
 */
public class ClipInsertOperate extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipAddOperate {

    /**
     * Holds deep copies, so muting or result replacement never touches the caller's list. It stays
     * null if the input is null or cloning throws.
     */
    private List<ClipModelV2> clipList;
    private boolean rebuild = false;
    private boolean withEffects = true;
    /**
     * Storyboard position where the batch is inserted.
     */
    private int index = 0; //插入的位置
    private boolean enabled = true;
    private String errorMsg;
    private boolean muteClips = false;

    public ClipInsertOperate(int index, List<ClipModelV2> clips, boolean rebuild, boolean withEffects, boolean muteClips) {
        this.index = index;
        if (clips != null) {
            try {
                this.clipList = ClipModelV2.cloneClipModelLists(clips);
            } catch (Throwable ignored) {
            }
        }
        this.rebuild = rebuild;
        this.withEffects = withEffects;
        this.muteClips = muteClips;
    }

    public boolean isRebuild() {
        return rebuild;
    }

    public List<ClipModelV2> getClipList() {
        return clipList;
    }

    public int getIndex() {
        return index;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Seek target after insertion. When the storyboard has more clips than index, it is the end
     * time of the clip at index plus one. That index is shifted by one when a first audio clip
     * exists. Example: index 2, 5 clips, first audio clip present, gives the end time of clip 3
     * plus 1. Otherwise it is the full duration.
     */
    private static int getEndPosition(ModifyContext context, int index) {
        if (context.getStoryboard().getClipCount() > index) {
            int decrease = AudioClipUtils.getFirstAudioClip(context.getStoryboard()) != null ? 1 : 0;
            return ClipModelFactory.getClipEndTime(context.getStoryboard(), index + decrease) + 1;
        } else {
            return context.getStoryboard().getDuration();
        }
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        EffectReloadEvent effectEvent;
        // Both branches request a reload. Before apply, the effect event is an UPDATE carrying the
        // effects built by AddClipEffectOp; after apply, it is a plain reload.
        if (!isApplied()) {
            events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
            effectEvent = new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, effectList);
        } else {
            events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
            effectEvent = new EffectReloadEvent();
        }
        events.add(effectEvent);
        return events;
    }

    private boolean insertCross(int toId, CrossInfo crossInfo, ModifyContext context) {
        if (context == null) {
            return false;
        }

        // An empty transition path is replaced with the default transition template before
        // insertion, and this mutates the caller's CrossInfo.
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }

        return ClipUtils.insertCrossAt(context.getStoryboard(), toId, crossInfo);
    }

    public boolean doOperate(ModifyContext context) {
        AddClipEffectOp clipEffectOp = null;
        // The effect op must be created before insertion so it receives a clone of the pre-insert
        // clip models, alongside the new clips and index.
        if (withEffects) {//need to deal with themes!
            final List<ClipModelV2> oldClipModelList = context.getClipModel().getClipModelList();
            clipEffectOp = new AddClipEffectOp(context, ClipModelV2.cloneClipModelLists(oldClipModelList), clipList, index);
        }
        boolean isSuccess = true;
        QStoryboard storyboard = context.getStoryboard();
        if (isRebuild()) {
            // Each clip is restored at index - 1 and given a fresh CrossInfo, which insertCross
            // fills with the default path before adding it at index.
            for (ClipModelV2 item : clipList) {
                //插入素材
                ClipUtils.restoreClipAt(storyboard, index - 1, item);
                item.setCrossInfo(new CrossInfo());
                //插入转场
                insertCross(index, item.getCrossInfo(), context);
            }
        } else {
            // Muting is applied to the copies before insertClips, so the inserted clips start
            // silent.
            if (muteClips) {
                for (ClipModelV2 clipModel: clipList) {
                    clipModel.setMute(true);
                }
            }
            // The returned models replace the copies, so later getClipList calls see the engine's
            // results. Success means at least one clip came back. A null result keeps success true
            // and the old list.
            ClipInsertResult result = ClipUtils.insertClips(storyboard, clipList, index);
            if (result != null) {
                clipList = result.getClipModelList();
                isSuccess = clipList.size() > 0;
                errorMsg = result.getErrorMsg().toString();
            }
        }
        // Refresh is only triggered immediately for a successful non-rebuild insert.
        if (isSuccess && !rebuild && getCallback() != null) {
            getCallback().refresh();
        }
        // Theme transitions run after insertion so they see the new clip order. The final result
        // is the clip effect op's, replacing the insertion outcome.
        if (withEffects && clipEffectOp != null) {
            ThemeCrossOperate themeCrossOp = new ThemeCrossOperate();
            themeCrossOp.execute(context);
            crossInfoMap.putAll(themeCrossOp.getCrossInfoMap());
            isSuccess = clipEffectOp.execute(context);
            effectList = clipEffectOp.getEffects();
        }
        return isSuccess;
    }

    @Override
    public boolean execute(ModifyContext context) {
        // Cleared on every run so a message from an earlier run is not reported again.
        errorMsg = "";
        return doOperate(context);
    }

    @Override
    public boolean shouldRefresh() {
        return enabled;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public List<EffectDataModel> getEffects() {
        return effectList;
    }

    @Override
    public boolean canRun() {
        return false;
    }

    @Override
    protected boolean runOperation(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REBUILD;
        // Rebuild the preview and seek to just after the inserted clip.
        event.seekTime = getEndPosition(context, index);
        return event;
    }
}
