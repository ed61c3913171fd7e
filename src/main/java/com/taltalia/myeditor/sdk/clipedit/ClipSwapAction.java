/*
 * Exchanges the media of two clips while each keeps its place on the timeline. The constructor
 * stores clones. apply swaps source range, trim start and file paths between them, resets speed,
 * and writes both back into the storyboard at the positions found by their unique ids. Success
 * needs both engine updates to return zero, after which the callback is notified and a full reload
 * of clips and effects is requested. The operation offers no undo.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class ClipSwapAction extends ClipOperation {

    /**
     * Clones whose unique ids are not swapped, so after the swap each id still finds its original
     * timeline slot.
     */
    private ClipModelV2 firstClip;
    private ClipModelV2 secondClip;

    public ClipSwapAction(ClipModelV2 firstModel, ClipModelV2 secondModel) {
        try {
            this.firstClip = firstModel.clone();
            this.secondClip = secondModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean canUndo() {
        return false;
    }


    private void swapClipParams() {


        // Saves the first clip's media fields before they are overwritten with the second's.
        int tempSrcPos = firstClip.getSrcStart();
        int tempSrcLength = firstClip.getSrcLength();
        int tempTrimStart = firstClip.getClipTrimStart();
        String tempPath = firstClip.getClipFilePath();
        String tempPath2 = firstClip.mClipSourceFilePath;
        //沿用那么Clip的播放时长
        firstClip.setSrcStart(secondClip.getSrcStart());
        firstClip.setSrcLength(secondClip.getSrcLength());
        firstClip.setClipTrimStart(secondClip.getClipTrimStart());
        // Trim length is set to the incoming source length, not the old trim length. Example: if
        // the second clip has srcStart 200, srcLength 3000 and trimStart 500, the first then gets
        // srcStart 200, srcLength 3000, trimStart 500 and trimLength 3000.
        firstClip.setClipTrimLength(secondClip.getSrcLength());
        firstClip.setClipFilePath(secondClip.getClipFilePath());
        firstClip.mClipSourceFilePath = secondClip.mClipSourceFilePath;
        firstClip.setTimeScale(1.0f); //交换之后，速度恢复默认


        secondClip.setSrcStart(tempSrcPos);
        secondClip.setSrcLength(tempSrcLength);
        secondClip.setClipTrimStart(tempTrimStart);
        secondClip.setClipTrimLength(tempSrcLength);
        secondClip.setClipFilePath(tempPath);
        secondClip.mClipSourceFilePath=tempPath2;
        secondClip.setTimeScale(1.0f);
    }

    private boolean swapAndApply(ModifyContext modifyContext) {
        // The stored clones are changed in place, so a second call swaps them back.
        swapClipParams();

        QStoryboard storyboard = modifyContext.getStoryboard();

        int pos1 = modifyContext.getClipModel().getClipIndex(firstClip.getUniqueId());
        int pos2 = modifyContext.getClipModel().getClipIndex(secondClip.getUniqueId());

        // Both updates run even when the first one fails.
        int res1 = ClipUtils.updateClip(storyboard, firstClip, pos1);

        int res2 = ClipUtils.updateClip(storyboard, secondClip, pos2);

        boolean ret = false;
        // Fails when either update returns nonzero.
        if (res1 != 0 || res2 != 0) {
            ret = false;
        } else {
            ret = true;
        }
        // Listeners are notified only when both updates succeeded.
        if (ret && getCallback() != null) {
            getCallback().notifyClipChanged();
        }
        return ret;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // 用第二个的参数来替换第一个
        return swapAndApply(modifyContext);
    }


    @Override
    public int getOperationType() {
        return 35;
    }
    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        List<ModifyOperation.ModifyEvent> modifyEventList = new ArrayList<ModifyOperation.ModifyEvent>();
        ModifyOperation.ModifyEvent modifyEvent = new ModifyOperation.ModifyEventWithClips(
                ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        modifyEventList.add(modifyEvent);
        ModifyOperation.ModifyEvent effectModifyEvent = new ModifyOperation.EffectReloadEvent(
                ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        modifyEventList.add(effectModifyEvent);
        return modifyEventList;
    }

    @Override
    protected boolean applyRefresh(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(
            ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REBUILD;
        refreshEvent.seekTime = -1;
        return refreshEvent;
    }
}
