/*
 * A clip operation that turns reversed playback on or off for one storyboard clip. apply finds the
 * clip by index in the context's storyboard and sets the engine's reversed property on it. The two
 * protected overrides state the follow-up the change asks for: a reload-needed modify event and a
 * rebuild refresh event. The index and flag are fixed at construction and can be read back through
 * the getters.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;

/**
 * Reverse: the clip plays backwards (or forwards again); the engine keeps the flag on the clip.
 */
public class ClipReverseOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipReverseOperate {
    private int index;
    private boolean reversed;

    /**
     * index is the storyboard clip index; reversed true makes the clip play backwards.
     */
    public ClipReverseOp(int index, boolean reversed) {
        this.index = index;
        this.reversed = reversed;
    }

    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        QClip clip = ClipUtils.getClip(context.getStoryboard(), index);
        // Succeeds only when the clip exists and setProperty returns 0; a missing clip gives false
        // and the engine is left untouched.
        return clip != null && clip.setProperty(ClipUtils.PROP_REVERSED, reversed) == 0;
    }

    @Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        // No clip list is passed; the reload type is the whole request.
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return list;
    }

    @Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        // Asks for a rebuild refresh rather than a lighter refresh type.
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
        return event;
    }

    public int getIndex() {
        return index;
    }

    public boolean isReversed() {
        return reversed;
    }
}
