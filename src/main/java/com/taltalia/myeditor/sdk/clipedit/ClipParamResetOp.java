/*
 * Resets one clip's parameters. It writes zero to two engine properties on the storyboard clip,
 * overwrites the first five entries of the clip model's parameter data with fixed values, and
 * pushes that data back to the storyboard through ClipUtils. The operation succeeds only when the
 * first property write returns 0. The refresh event names the clip index so only that clip needs a
 * rebuild.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.model.effect.EffectPropData;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ClipParamResetOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipParamsOperate {
    private final int index;

    public ClipParamResetOp(int index) {
        this.index = index;
    }

    /**
     * Returns false when the context has no storyboard or no clip exists at index, and in both
     * cases nothing is changed.
     */
    private boolean resetParams(com.taltalia.mobile.engine.modify.ModifyContext context, int index) {
        QClip clip;
        QStoryboard storyboard = context.getStoryboard();
        if (storyboard == null) {
            return false;
        }

        clip = storyboard.getClip(index);
        if (clip == null) {
            return false;
        }
        // Only this call's return code becomes the result, so a failure in the second property
        // write does not affect success.
        int r = clip.setProperty(12342, 0);
        clip.setProperty(12315, 0);

        // The context's clip list is indexed like the storyboard, and the parameter array needs at
        // least five slots. Null slots are left as they are.
        com.taltalia.mobile.engine.model.ClipModelV2 clipModel = context.getClipModel().getClipList().get(index);
        EffectPropData[] propData = clipModel.getClipParamData();
        if (propData[0] != null) {
            propData[0].mValue = 55000;
        }
        if (propData[1] != null) {
            propData[1].mValue = 55000;
        }
        if (propData[2] != null) {
            propData[2].mValue = 0;
        }
        if (propData[3] != null) {
            propData[3].mValue = 50000;
        }
        if (propData[4] != null) {
            propData[4].mValue = 50000;
        }

        // The parameter effect is refreshed first, and then the edited parameter data is written
        // for the same index.
        ClipUtils.updateClipParamEffect(context.getStoryboard(), index, true);
        ClipUtils.setClipParamData(context.getStoryboard(), index, -10, propData);
        return r == 0;
    }

    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        return resetParams(context, index);
    }

    @Override
    protected boolean usesStoryboard() {
        return true;
    }

    @Override
    protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
        return false;
    }

    @Override
    public int getTypeCode() {
        return 49;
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

    @Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
        // Carries the edited clip's index so the rebuild can target that clip.
        event.clipIndex = index;
        return event;
    }

}
