/*
 * A rebuild operation that only carries a name. isApplicable and applyDirect always succeed, so
 * what it changes comes entirely from the storyboard snapshots that ModifyOperation swaps.
 */
package com.taltalia.mobile.engine.modify;

import java.util.List;

public class NamedModify extends ModifyOperation {

    private String name;

    NamedModify(String name) {
        this.name = name;
    }

    @Override
    public boolean isApplicable(ModifyContext context) {
        return true;
    }

    public String getName() {
        return name;
    }

    @Override
    public final boolean requiresRebuild() {
        return true;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        // Returns null, so getModifyEvents gives null until applyRefresh has run, and after that
        // it returns the reload events.
        List<ModifyEvent> events = null;



        return events;
    }

    @Override
    protected boolean applyDirect(ModifyContext context) {
        return true;
    }

    @Override
    protected RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context) {
        return null;
    }
}
