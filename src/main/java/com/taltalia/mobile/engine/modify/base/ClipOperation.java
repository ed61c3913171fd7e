package com.taltalia.mobile.engine.modify.base;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the clip edits. The first run calls apply (by default execute, then doOperate, then
 * runOperation); undo calls undo (by default applyReverse) unless the op works on the
 * storyboard, whose copy from before the op is put back instead. The refresh comes from
 * getRefreshEvent (by default createRefreshEvent); the change events from createModifyEvents (by
 * default createEvents). The project's history keeps an op that supportUndo and needsRefresh (an
 * op with no state to go back to, or one the editor runs for itself, such as the import of the
 * picked clips, answers false).
 */
public abstract class ClipOperation extends ModifyOperation {

    /** Transitions the op changed, by clip id (sent as a CrossUpdateEvent). */
    protected HashMap<String, CrossInfo> crossInfoMap = new HashMap<>();
    /** Other names the clip ops use for the same transition map. */
    protected final HashMap<String, CrossInfo> changeMap = crossInfoMap;
    protected final HashMap<String, CrossInfo> paramMap = crossInfoMap;
    protected final HashMap<String, CrossInfo> effectsMap = crossInfoMap;

    /** Effects the op moved/stretched (the effect adjusters merge their results in here). */
    protected List<EffectDataModel> changedEffects = new ArrayList<>();
    /** Theme effects the op changed or removed. */
    protected List<EffectDataModel> changedThemeEffects = new ArrayList<>();
    protected List<EffectDataModel> deletedEffects = new ArrayList<>();
    protected List<EffectDataModel> updatedEffects = new ArrayList<>();
    protected List<EffectDataModel> updateEffects = new ArrayList<>();
    protected List<EffectDataModel> deleteEffects = new ArrayList<>();
    protected List<EffectDataModel> modifiedEffects = new ArrayList<>();
    protected List<EffectDataModel> relatedEffects = new ArrayList<>();
    protected List<EffectDataModel> effectList = new ArrayList<>();

    public HashMap<String, CrossInfo> getCrossInfoMap() {
        return crossInfoMap;
    }

    /** The transitions the operation changed (clip id to its cross info), for the timeline. */
    public HashMap<String, CrossInfo> getOperateResult() {
        return crossInfoMap;
    }

    public HashMap<String, CrossInfo> getChangeMap() {
        return crossInfoMap;
    }

    public HashMap<String, CrossInfo> getParamMap() {
        return crossInfoMap;
    }

    public HashMap<String, CrossInfo> getEffectsMap() {
        return crossInfoMap;
    }

    /** Effects moved or stretched by the op (its own list and what its adjusters merged in). */
    public List<EffectDataModel> getModifiedEffects() {
        return union(modifiedEffects, changedEffects);
    }

    /** Effects the op touched besides the moved ones (removed / theme effects). */
    public List<EffectDataModel> getRelatedEffects() {
        return union(relatedEffects, changedThemeEffects);
    }

    /** Effects to reload as updated. */
    public List<EffectDataModel> getUpdatedEffects() {
        List<EffectDataModel> list = union(updatedEffects, updateEffects);
        return union(list, changedEffects);
    }

    /** Effects to reload as deleted. */
    public List<EffectDataModel> getDeletedEffects() {
        return union(deletedEffects, deleteEffects);
    }

    private static List<EffectDataModel> union(List<EffectDataModel> first, List<EffectDataModel> second) {
        List<EffectDataModel> list = new ArrayList<>();
        if (first != null) {
            list.addAll(first);
        }
        if (second != null) {
            for (EffectDataModel model : second) {
                if (!list.contains(model)) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    public int getOperationType() {
        return getOperateType();
    }

    public int getOperateType() {
        return getTypeCode();
    }

    public int getTypeCode() {
        return 0;
    }

    public int getOrder() {
        return 0;
    }

    public boolean isAsync() {
        return false;
    }

    public List<EffectDataModel> getEffects() {
        return null;
    }

    protected boolean isEffectOperation() {
        return false;
    }

    public boolean supportUndo() {
        return canUndo();
    }

    public boolean canUndo() {
        return true;
    }

    public boolean requiresReload() {
        return false;
    }

    public boolean needsRefresh() {
        return shouldRefresh();
    }

    public boolean shouldRefresh() {
        return true;
    }

    private boolean inApply;

    public boolean apply(ModifyContext context) {
        inApply = true;
        try {
            return execute(context);
        } finally {
            inApply = false;
        }
    }

    /** Called directly (ClipInsertOperate runs AddClipEffectOp.execute), it reaches an op that overrides apply only. */
    public boolean execute(ModifyContext context) {
        return inApply ? doOperate(context) : apply(context);
    }

    public boolean doOperate(ModifyContext context) {
        return runOperation(context);
    }

    protected boolean runOperation(ModifyContext context) {
        return false;
    }

    protected boolean undo(ModifyContext context) {
        return applyReverse(context);
    }

    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    protected boolean applyRefresh(ModifyContext context) {
        return undo(context);
    }

    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext context) {
        return createRefreshEvent(context);
    }

    private boolean inRefreshEvent;

    @Override
    protected RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context) {
        if (inRefreshEvent) {
            return null;
        }
        inRefreshEvent = true;
        try {
            return getRefreshEvent(context);
        } finally {
            inRefreshEvent = false;
        }
    }

    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        return createEvents();
    }

    protected List<ModifyOperation.ModifyEvent> createEvents() {
        return new ArrayList<>();
    }

    @Override
    public boolean isApplicable(ModifyContext context) {
        return apply(context);
    }

    /** An undoable op that works on the storyboard keeps a copy of it to go back to (ModifyOperation.apply). */
    @Override
    public boolean requiresRebuild() {
        return requiresReload() || supportUndo();
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildEvents() {
        return createModifyEvents();
    }

    @Override
    protected boolean applyDirect(ModifyContext context) {
        return applyRefresh(context);
    }
}
