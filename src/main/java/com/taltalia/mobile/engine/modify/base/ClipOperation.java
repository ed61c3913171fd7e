package com.taltalia.mobile.engine.modify.base;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the clip edits. The first run calls apply (by default execute, then doOperate, then
 * runOperation); undo and redo call undo (by default applyReverse). The refresh comes from
 * getRefreshEvent (by default createRefreshEvent) when needsRefresh; the change events from
 * createModifyEvents (by default createEvents).
 */
public abstract class ClipOperation extends ModifyOperation {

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

    public boolean apply(ModifyContext context) {
        return execute(context);
    }

    public boolean execute(ModifyContext context) {
        return doOperate(context);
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

    @Override
    protected RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context) {
        return null;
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

    @Override
    public boolean requiresRebuild() {
        return requiresReload();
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
