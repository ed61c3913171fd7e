package com.taltalia.mobile.engine.modify.command;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the effect edits. The first run and redo call apply (by default doApply), undo calls
 * undo (by default doUndo) unless the command works on the storyboard, whose copy from before the
 * command is put back instead; the refresh is buildResult (by default buildRefreshEvent) unless
 * isNoRefresh, and the change events are createUpdateOps (by default buildModifyEvents).
 */
public abstract class EditCommand extends ModifyOperation {

    /** The effect the command works on (set by the subclass); null when none. */
    protected EffectDataModel effectDataModel;

    /** The effect group the command works on; -1 when none. */
    public int getGroupId() {
        return -1;
    }

    public EffectDataModel getEffectDataModel() {
        return effectDataModel;
    }

    public boolean isUndoable() {
        return isRevocable();
    }

    public boolean isRevocable() {
        return true;
    }

    public boolean isMergeable() {
        return false;
    }

    public boolean apply(ModifyContext modifyContext) {
        return doApply(modifyContext);
    }

    public boolean doApply(ModifyContext modifyContext) {
        return false;
    }

    protected boolean undo(ModifyContext modifyContext) {
        return doUndo(modifyContext);
    }

    protected boolean doUndo(ModifyContext modifyContext) {
        return false;
    }

    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        return buildRefreshEvent(modifyContext);
    }

    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext modifyContext) {
        return null;
    }

    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        return buildResult(modifyContext);
    }

    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        return buildModifyEvents();
    }

    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        return new ArrayList<>();
    }

    protected boolean isNoRefresh() {
        return false;
    }

    protected boolean isRefreshNeeded() {
        return !isNoRefresh();
    }

    @Override
    public boolean isApplicable(ModifyContext context) {
        return apply(context);
    }

    /** An undoable command that works on the storyboard keeps a copy of it to go back to (ModifyOperation.apply). */
    @Override
    public boolean requiresRebuild() {
        return isUndoable();
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildEvents() {
        return createUpdateOps();
    }

    @Override
    protected boolean applyDirect(ModifyContext context) {
        return undo(context);
    }

    @Override
    protected RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context) {
        return isRefreshNeeded() ? getRefreshEvent(context) : null;
    }
}
