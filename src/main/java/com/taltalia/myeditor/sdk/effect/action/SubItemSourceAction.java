/*
 * Attaches a media file as a sub-item source of one effect, found by the group id of a cloned
 * model and an index within that group. apply first clears the effect's sub-items. If a sub-item
 * of the requested type still exists at layer 0, apply succeeds at once; otherwise it builds a
 * QEffectSubItemSource from SubItemParams and sets it on the effect. The command cannot be undone
 * and produces no update events, and after applying it reports an effect refresh for the same
 * effect.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.List;

import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;

public class SubItemSourceAction extends EditCommand {
    private SubItemParams params;
    private int mIndex;

    public SubItemSourceAction(int index, EffectDataModel effectDataModel, SubItemParams params) {
        // The command keeps a clone of the model; if clone throws CloneNotSupportedException the
        // trace is printed and construction continues without assigning it.
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.mIndex = index;
        this.params = params;
    }

    /**
     * Pairs a sub-item type code, which is converted through QEffect.getSubItemType before each
     * use, with the path of the media file to attach.
     */
    public static class SubItemParams {
        private long subItemType;
        private String filePath;

        public SubItemParams(long subItemType, String filePath) {
            this.subItemType = subItemType;
            this.filePath = filePath;
        }
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        QEffect qEffect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), effectDataModel.groupId, mIndex);
        if (qEffect == null) {
            return false;
        }
        // Existing sub-items are removed first; a non-zero result aborts apply before anything new
        // is attached.
        if (BubbleStateFactory.clearSubItems(qEffect) != 0) {
            return false;
        }
        // If the engine still returns a sub-item of this type at layer 0 after clearing, the
        // source counts as present and apply succeeds without setting one.
        if (qEffect.getSubItemEffect(QEffect.getSubItemType(params.subItemType), 0.0f) != null) {
            return true;
        }

        QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
        subItemSource.m_fLayerID = 0.0f;
        subItemSource.m_nEffctSubType = QEffect.getSubItemType(params.subItemType);
        subItemSource.m_nFrameType = 1;
        subItemSource.m_mediaSource = new QMediaSource(0, false, params.filePath);
        subItemSource.m_nEffectMode = 1;

        // A non-zero engine result means the source was not set, and apply reports failure.
        int ret = qEffect.setSubItemSource(subItemSource);
        if (ret != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        return null;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return false;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), mIndex);
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;
        return event;
    }

}
