/*
 * Toggles one of the two lowest bits of integer property 12342 on one storyboard clip and writes
 * the value back, then asks for a full rebuild and a reload of the clip model. Running it twice
 * with the same arguments brings those two bits back to where they were.
 */
package com.taltalia.myeditor.sdk.clipedit;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

public class ClipFlagToggle extends ClipOperation {
    private final int index;
    /**
     * True flips bit 0 and false flips bit 1; in both cases the bit is toggled, not forced to
     * zero.
     */
    private final boolean clearLowBit;

    public ClipFlagToggle(int index, boolean clearLowBit) {
        this.index = index;
        this.clearLowBit = clearLowBit;
    }

    @Override
    public boolean apply(ModifyContext context) {
        QStoryboard storyboard = context.getStoryboard();
        if (storyboard == null) {
            return false;
        } else {
            QClip clip = storyboard.getClip(this.index);
            if (clip == null) {
                return false;
            } else {
                // The value is cast to Integer, so a null property throws on unboxing.
                int flag = (Integer)clip.getProperty(12342);
                int lowBit = flag & 1;
                int highBit = flag & 2;
                // Flip one of the two flag bits, keep the other
                if (this.clearLowBit) {
                    lowBit = ~lowBit & 1;
                } else {
                    highBit = ~highBit & 2;
                }

                // Only bits 0 and 1 survive, e.g. flag 6 (binary 110) with clearLowBit true gives
                // low 1 and high 2, so 3 is written and bit 2 is dropped.
                flag = lowBit | highBit;
                // The engine reports success with 0.
                return clip.setProperty(12342, flag) == 0;
            }
        }
    }

    @Override
    public int getOperationType() {
        return 49;
    }

    @Override
    public boolean supportUndo() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> eventList = new ArrayList();
        // No clip list is attached; the reload type makes the whole model reload.
        eventList.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return eventList;
    }

    @Override
    protected boolean usesStoryboard() {
        return true;
    }

    @Override
    protected boolean applyRefresh(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REBUILD;
        event.clipIndex = this.index;
        return event;
    }
}
