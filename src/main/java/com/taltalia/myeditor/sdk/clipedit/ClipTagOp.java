/*
 * Tags one storyboard clip. It sets a boolean flag property, and it stores the label only when the
 * clip has no stored label yet. apply always returns true and requests a reload and rebuild.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.text.TextUtils;

import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;

/**
 * 视频打标
 */

public class ClipTagOp extends com.taltalia.mobile.engine.modify.base.ClipOperation {
    private int index;
    private String label;
    private boolean flagEnabled;
    private int curTime;

    /**
     * The terminal argument is stored as the flag that apply writes to the clip.
     */
    public ClipTagOp(int index, boolean terminal, String label, int curTime) {
        this.index = index;
        this.flagEnabled = terminal;
        this.label = label;
        this.curTime = curTime;
    }

    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        // The clip is dereferenced without a null check, so the index must refer to an existing
        // storyboard clip.
        QClip clip = ClipUtils.getClip(context.getStoryboard(), index);
        clip.setProperty(12325, flagEnabled); //段落截止标识
        String storeObj = (String) clip.getProperty(12327); //段落标识
        // An existing label is never overwritten. For example, with "A" already stored and a new
        // label of "B", the clip keeps "A". An empty new label writes nothing.
        if (!TextUtils.isEmpty(label) && TextUtils.isEmpty(storeObj)) {
            clip.setProperty(12327, label);
        }


        return true;
    }

    @Override
    protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
        return false;
    }

    @Override
    public int getTypeCode() {
        return 17;
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return list;
    }

    /**
     * Asks for a full rebuild without a clip index or seek time.
     */
    @Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
        return event;
    }

    public int getIndex() {
        return index;
    }
}
