/*
 * Builds a new scene clip from a template id and file path and inserts it at position 0 of the
 * storyboard. insertTemplateClip first picks the stream size from layoutFlag, then creates the
 * clip through PipRegionHelper.createTemplateClip, stamps property 12348 with
 * AccessChecker.getAccessKey() and inserts it, and isApplicable simply delegates to it. The
 * created clip stays in the sceneClip field. On success the host gets clip and effect reloads and
 * a rebuild refresh.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.base.util.AccessChecker;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QSceneClip;

public class TemplateClipInsert extends ModifyOperation {
    private int layoutFlag;
    private long mTemplateID = 0;
    private String filePath;
    /**
     * The 480 by 480 default never reaches createTemplateClip, because insertTemplateClip always
     * calls refreshStreamSize first.
     */
    private VeMSize mStreamSizeVe = new VeMSize(480, 480);
    private QSceneClip sceneClip = null;

    public TemplateClipInsert(int layoutFlag, long templateId, String filePath) {
        this.layoutFlag = layoutFlag;
        this.mTemplateID = templateId;
        this.filePath = filePath;
    }

    private void refreshStreamSize() {
        // Only the bit with value 8 of layoutFlag matters: 9 or 8 selects the wide size from
        // calcWideStreamSize(8), while 4 or 0 selects the vertical-fit resolution.
        this.mStreamSizeVe = (this.layoutFlag & 8) == 8 ? SizeUtil.calcWideStreamSize(8) : SizeUtil.getVerticalFitVideoResolution();
    }

    private boolean insertTemplateClip(ModifyContext modifyContext) {
        refreshStreamSize();
        this.sceneClip = PipRegionHelper.createTemplateClip(this.mStreamSizeVe, this.mTemplateID, this.filePath);
        // A null from createTemplateClip ends the edit before anything touches the storyboard.
        if (this.sceneClip == null) {
            return false;
        }
        this.sceneClip.setProperty(12348, AccessChecker.getAccessKey());
        // Position 0 puts the new clip ahead of any existing clips; a non-zero insert result
        // returns false, while the created clip remains in sceneClip.
        if (modifyContext.getStoryboard().insertClip(this.sceneClip, 0) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        // Each call builds and inserts a fresh clip, so two calls insert two clips and sceneClip
        // keeps only the last one.
        return insertTemplateClip(modifyContext);
    }

    public int getOperationCode() {
        return 0;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        events.add(new EffectReloadEvent());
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
        return refreshEvent;
    }
}
