package com.taltalia.mobile.engine.modify.base;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the theme and title edits: apply runs the change, applyReverse undoes it, and the
 * refresh and change events come from getRefreshEvent and createModifyEvents.
 */
public abstract class ClipChangeEvent extends ModifyOperation {
    /** Effects the edit changed or removed (a theme moves and drops effects), for the modify events. */
    protected List<EffectDataModel> updatedEffects = new ArrayList<>();
    protected List<EffectDataModel> deletedEffects = new ArrayList<>();

    public List<EffectDataModel> getUpdatedEffects() {
        return updatedEffects;
    }

    public List<EffectDataModel> getDeletedEffects() {
        return deletedEffects;
    }

    public boolean isAsync() {
        return false;
    }

    public boolean apply(ModifyContext context) {
        return false;
    }

    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    protected RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext context) {
        return null;
    }

    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        return new ArrayList<>();
    }

    @Override
    public boolean isApplicable(ModifyContext context) {
        return apply(context);
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildEvents() {
        return createModifyEvents();
    }

    @Override
    protected boolean applyDirect(ModifyContext context) {
        return applyReverse(context);
    }

    @Override
    protected RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context) {
        return getRefreshEvent(context);
    }
}
