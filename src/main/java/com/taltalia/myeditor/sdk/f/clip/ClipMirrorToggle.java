/*
 * Flips one of the two low bits of property 12342 on one clip of a scene clip: bit 0 when
 * mirrorHorizontal is true, bit 1 otherwise. isApplicable looks up the storyboard, the track's
 * scene clip and the clip, reads the current value, computes the new one into mirrorValue and
 * writes it back, returning true only when setProperty returns 0. Two calls with the same flag
 * restore the original two bits. The refresh event requests a rebuild and names the clip index.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ClipMirrorToggle extends ModifyOperation {
    private final int index;
    /**
     * Holds the last value written by isApplicable; it stays 0 until isApplicable reaches the
     * computation.
     */
    private int mirrorValue;
    private boolean mirrorHorizontal;
    private int trackIndex;

    public ClipMirrorToggle(int index, int trackIndex, boolean mirrorHorizontal) {
        this.index = index;
        this.trackIndex = trackIndex;
        this.mirrorHorizontal = mirrorHorizontal;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        QStoryboard storyboard = modifyContext.getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QSceneClip sceneClip = PipRegionHelper.getSceneClip(storyboard, this.trackIndex);
        if (sceneClip == null) {
            return false;
        }
        QClip clipAt = PipRegionHelper.getClipAt(sceneClip, this.index);
        if (clipAt == null) {
            return false;
        }
        // Property 12342 keeps two mirror bits; only one of them is flipped
        int intValue = ((Integer) clipAt.getProperty(12342)).intValue();
        // Bit 0 is isolated here and bit 1 on the next line, so any higher bits read from the
        // property are written back as 0; the read above assumes the property is a non-null
        // Integer, or the cast or unboxing throws.
        int i = intValue & 1;
        intValue &= 2;
        // Example: a stored 3 with mirrorHorizontal true gives i = 1 and intValue = 2, i becomes
        // 0, so mirrorValue = 2; a stored 1 with mirrorHorizontal false gives intValue = 0,
        // flipped to 2, so mirrorValue = 3.
        if (this.mirrorHorizontal) {
            i = (i ^ 1) & 1;
        } else {
            intValue = (intValue ^ 2) & 2;
        }
        this.mirrorValue = i | intValue;
        if (clipAt.setProperty(12342, Integer.valueOf(this.mirrorValue)) == 0) {
            return true;
        }
        return false;
    }

    public int getOperationCode() {
        return 50;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return events;
    }

    @Override
    protected boolean applyDirect(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
        // The clip index goes with the rebuild request, as in ClipMirrorReset.
        refreshEvent.clipIndex = this.index;
        return refreshEvent;
    }
}
