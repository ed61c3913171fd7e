/*
 * An operation that changes nothing and only carries a display-refresh request. apply succeeds
 * without touching the context, canRun reports false, and no modify events are produced.
 */
package com.taltalia.myeditor.sdk.f.refresh;

import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

public final class RefreshDisplayOperate extends com.taltalia.mobile.engine.modify.base.ClipOperation{

    @Override
    public boolean apply(ModifyContext context) {
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean canRun() {
        // canRun is false even though apply would succeed, so whether apply is ever called depends
        // on how the base class uses this flag.
        return false;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_DISPLAY;
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        // Returns an empty list, not null, so no modify events are raised.
        return new ArrayList<>();
    }
}
