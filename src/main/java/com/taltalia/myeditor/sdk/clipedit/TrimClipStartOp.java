/*
 * Sets a new start and length on the storyboard clip at clipIndex by writing a two-value range
 * back to property 12292. It also builds a trimmed copy of the matching model clip from the list
 * snapshot taken in the constructor. doOperate reports success only when setProperty returns 0.
 * createEvents and getRefreshEvent return null, and applyRefresh returns false.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.util.Log;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;

/**
 * 裁剪clip的头部
 */

public class TrimClipStartOp extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipVideoTrimOperate {

    private int clipIndex;
    private int trimStart;
    private int trimLength;
    private List<ClipModelV2> clonedClips;
    private ClipModelV2 trimmedClip;

    /**
     * Snapshots the given model list. If cloning throws, clonedClips stays null.
     */
    public TrimClipStartOp(List<ClipModelV2> clonedClips, int clipIndex,
                           int trimStart, int trimLength)
    {
        this.clipIndex = clipIndex;
        this.trimStart = trimStart;
        this.trimLength = trimLength;

        if (clonedClips != null) {
            try {
                this.clonedClips = ClipModelV2.cloneClipModelLists(clonedClips);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createEvents() {
        return null;
    }

    @Override
    public boolean doOperate(ModifyContext operContext) {
        QClip clip = operContext.getStoryboard().getClip(clipIndex);
        Log.d("ClipEdit", "Trim Start ===> " + clipIndex);

        float curveSpeed = (Float)clip.getProperty(12293);
        QUtils.convertPosition(trimLength, curveSpeed, true);

        QRange range = (QRange)clip.getProperty(12292);
        int nTrimStart = -1;
         // A negative trimStart becomes 0 on the storyboard, but the model copy keeps the raw
         // value; for example, −50 gives storyboard start 0 and model start −50.
         if (trimStart < 0) {
             nTrimStart = 0;
        } else {
            nTrimStart = trimStart;
        }
        // Modifies the range object read from the clip, then writes it back through setProperty.
        range.set(0, nTrimStart);
        range.set(1, trimLength);
        int errCode = clip.setProperty(12292, range);
        Log.d("ClipEdit", "trim start =  " + range.get(0) + ", length = " +  range.get(1));

        try {
            trimmedClip = clonedClips.get(clipIndex).clone();
            trimmedClip.setClipTrimStart(trimStart);
            trimmedClip.setClipTrimLength(trimLength);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        Log.d("ClipEdit", "Trim end ===> " + clipIndex);

        // An error code of 0 from setProperty counts as success. The model copy does not affect
        // the result.
        return errCode == 0;
    }

    @Override
    protected boolean applyRefresh(ModifyContext operContext) {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext operContext) {
        return null;
    }

    @Override
    public int getOperationType() {
        return 3;
    }

    @Override
    public boolean requiresReload() {
        return false;
    }
}
