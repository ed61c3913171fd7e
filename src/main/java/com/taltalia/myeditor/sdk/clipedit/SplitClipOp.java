/*
 * Splits the clip at clipIndex into two. The storyboard clip is shortened in place to end at the
 * split point, and a clone of its model, given the remaining range, is inserted right after it
 * through ClipInsertOperate. The first part's cross is then reset to a fresh CrossInfo. If the
 * insert succeeded, ThemeCrossOperate reapplies the theme crosses. Finally, a SplitRefreshOp
 * collects effect updates, and the result requires both the insert and the refresh to succeed.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.myeditor.sdk.clipeffect.SplitRefreshOp;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;

/**
 * 在当前QClip的编辑位置，分割clip
 */

public class SplitClipOp extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipSplitOperate {
    private int clipIndex;
    /**
     * splitPosition, leftOffset and rightOffset are converted with the clip's curveSpeed before
     * any range is computed.
     */
    private int splitPosition;
    private int leftOffset;
    private int rightOffset;
    /**
     * Switches the range computation to getCurveRange. It must be set through setCurveMode before
     * doOperate.
     */
    private boolean curveMode = false;

    public SplitClipOp(int clipIndex, int splitPosition, int leftOffset, int rightOffset) {
        this.clipIndex = clipIndex;
        this.splitPosition = splitPosition;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    /**
     * Fills in the default asset path on the passed CrossInfo itself, then writes it to the
     * storyboard clip.
     */
    private boolean applyCrossInfo(QClip nTargetClip, CrossInfo crossInfo) {
        if (TextUtils.isEmpty(crossInfo.crossPath)) {
            crossInfo.crossPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }
        return ClipModelFactory.setClipCross(nTargetClip, crossInfo);
    }

    /**
     * Emits only a NEED_RELOAD event with no clips. crossInfoMap and the effect lists are not
     * turned into events here.
     */
    @Override
    protected List<ModifyOperation.ModifyEvent> createEvents() {
        List<ModifyOperation.ModifyEvent> eventList = new ArrayList<>();
        eventList.add(new ModifyOperation.ModifyEventWithClips(ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return eventList;
    }

    @Override
    public boolean doOperate(ModifyContext operContext) {
        SplitRefreshOp actualOp = new SplitRefreshOp(operContext, clipIndex, splitPosition, leftOffset, rightOffset);

        Log.i("ClipEdit", "split ===> " + clipIndex);

        ClipModelV2 oriClipModel = null;
        // The model clone is taken before any storyboard change. A failing lookup or clone returns
        // false with nothing modified.
        try {
            oriClipModel = ((ClipModelV2) operContext.getClipModel().getClips().get(clipIndex)).clone();
        } catch (Throwable e) {
        }
        if (oriClipModel == null) {
            return false;
        }

        QClip targetClip = operContext.getStoryboard().getClip(clipIndex);
        int oriSrcStart = 0;
        int oriSrcEnd = 0;
        QRange rangeSrc = (QRange)targetClip.getProperty(12318);
        if (rangeSrc != null) {
            oriSrcStart = rangeSrc.get(0);
            int oriSrcLen = rangeSrc.get(1);
            // A negative length makes oriSrcEnd −1, which later gives the second part a source
            // length of −1 too.
            if (oriSrcLen < 0) {
                oriSrcEnd = -1;
            } else {
                oriSrcEnd = oriSrcStart + oriSrcLen;
            }
        }
        int oriTrimStart = 0;
        rangeSrc = (QRange)targetClip.getProperty(12292);
        if (rangeSrc != null) {
            oriTrimStart = rangeSrc.get(0);
        }

        float curveSpeed = (Float)targetClip.getProperty(12293);

        int realSplitPosition = QUtils.convertPosition(splitPosition, curveSpeed, true);

        int historyLeftOffset =  QUtils.convertPosition(leftOffset, curveSpeed, true);
        int historyRightOffset =  QUtils.convertPosition(rightOffset, curveSpeed, true);
        int realHistoryTrimStart = QUtils.convertPosition(oriTrimStart, curveSpeed, true);

        // With converted values split 5000, left offset 1000 and trim start 2000, realSrcLen is
        // 4000 and realSrcEnd is 6000.
        int realSrcLen = realSplitPosition - historyLeftOffset;
        int realSrcEnd = realHistoryTrimStart + realSrcLen;

        if (curveMode) {
            QRange newRange = targetClip.getCurveRange(new QRange(oriSrcStart, realSrcEnd), false);
            ClipUtils.setSrcRange(targetClip, newRange.get(0), newRange.get(1));
        } else {
            ClipUtils.setSrcRange(targetClip, oriSrcStart, realSrcEnd);
        }

        // Converts realSrcLen back with the flag false; the result is the first part's trim
        // length.
        int curDurationLen = QUtils.convertPosition(realSrcLen, curveSpeed, false);

        if (curveMode) {
            QRange newRange = targetClip.getCurveRange(new QRange(oriSrcStart, realSrcEnd), false);
            ClipUtils.setTrimRange(targetClip, newRange.get(0), newRange.get(1));
        } else {
            ClipUtils.setTrimRange(targetClip, oriTrimStart, curDurationLen);
        }

        Log.i("ClipEdit", "分割第一段 src range : [" + oriSrcStart + ", " + realSrcEnd + "]");
        Log.i("ClipEdit", "分割第一段 trim range : [" + oriTrimStart + ", " + curDurationLen + "]");

        List<ClipModelV2> listNewClip = new ArrayList<>();
        int insertIndex = clipIndex;
        // Continuing the example with oriSrcStart 0 and oriSrcEnd 10000, the second part starts at
        // 6000 with length 4000.
        int newSrcStart = oriSrcStart + realSrcLen + realHistoryTrimStart;
        int newSrcLen = -1;
        if (oriSrcEnd < 0) {
            newSrcLen = -1;
        } else {
            newSrcLen = oriSrcEnd - newSrcStart;
        }
        int newTrimLen = 0;
        boolean bPipScene = false;
        try {
            ClipModelV2 newClipModel = oriClipModel.clone();
            newClipModel.setSoundToneReal((Float)targetClip.getProperty(12331));

            if (curveMode) {
                QRange newRange = targetClip.getCurveRange(new QRange(newSrcStart, newSrcLen), false);
                newClipModel.setSrcStart(newRange.get(0));
                newClipModel.setSrcLength(newRange.get(1));
            } else {
                newClipModel.setSrcStart(newSrcStart);
                newClipModel.setSrcLength(newSrcLen);
            }

            if (curveMode) {
                QRange newRange = targetClip.getCurveRange(new QRange(newSrcStart, newSrcLen), false);
                newClipModel.setClipTrimStart(0);
                newTrimLen = newRange.get(1);
                newClipModel.setClipTrimLength(newTrimLen);
            } else {
                newClipModel.setClipTrimStart(0);
                // Converts the distance from the split point to the right offset using the
                // reciprocal speed.
                newTrimLen = QUtils.convertPosition(historyRightOffset - realSplitPosition, 1.0f / curveSpeed, true);
                newClipModel.setClipTrimLength(newTrimLen);
            }
            listNewClip.add(newClipModel);
            bPipScene = newClipModel.isPipScene();

            Log.i("ClipEdit", "分割第二段 src range : [" + newSrcStart + ", " + newSrcLen + "]");
            Log.i("ClipEdit", "分割第二段 trim range : [" + 0 + ", " + newTrimLen + "]");
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return false;
        }

        boolean ret = false;
        // Inserts the new part at clipIndex + 1, directly after the shortened clip.
        ClipInsertOperate insertOperate = new ClipInsertOperate(insertIndex + 1, listNewClip, bPipScene, false, false);
        ret = insertOperate.doOperate(operContext);

        // 重置转场信息
        oriClipModel.setCrossInfo(new CrossInfo());
        // Runs whether or not the insert succeeded. The fresh cross gets the default path and is
        // recorded under oriClipModel's unique id.
        applyCrossInfo(targetClip, oriClipModel.getCrossInfo());
        crossInfoMap.put(oriClipModel.getUniqueId(), oriClipModel.getCrossInfo());

        // For pip scenes, the inserted storyboard clip's ranges are set directly to the computed
        // second-part values.
        if (bPipScene) {
            QClip newInsertClip = operContext.getStoryboard().getClip(clipIndex + 1);

            ClipUtils.setSrcRange(newInsertClip, newSrcStart, newSrcLen);
            ClipUtils.setTrimRange(newInsertClip, 0, newTrimLen);
        }

        // 恢复变速
        if (curveMode) {
            // Copies the original clip's curve speed points onto the new clip at clipIndex + 1.
            ClipUtils.setCurveSpeed(operContext.getStoryboard(), clipIndex + 1, oriClipModel.getCurveSpeedPoints());
        }

        Log.i("ClipEdit", "split <=== " + clipIndex);

        if (ret) {
            ThemeCrossOperate crossOP = new ThemeCrossOperate();
            crossOP.doOperate(operContext);

            crossInfoMap.putAll(crossOP.getCrossInfoMap());
        }

        // The refresh runs even after a failed insert. The non-short-circuit & returns true only
        // if both the refresh and the insert succeeded.
        boolean refreshRet = actualOp.doOperate(operContext);
        updateEffects.addAll(actualOp.getUpdateEffects());
        deleteEffects.addAll(actualOp.getDeleteEffects());
        return refreshRet & ret;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    protected boolean applyRefresh(ModifyContext operContext) {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext operContext) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REBUILD;
        return event;
    }

    @Override
    public int getOperationType() {
        return 11;
    }

    @Override
    public boolean requiresReload() {
        return true;
    }

    public void setCurveMode(boolean bCurve)
    {
        curveMode = bCurve;
    }
}
