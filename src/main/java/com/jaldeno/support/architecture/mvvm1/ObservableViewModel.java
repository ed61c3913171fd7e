/*
 * Concrete ObservableState built on DisposableScope. It holds one state flow and two shared flows.
 * Through the interface it returns them as read-only Flow, and through its own getters as their
 * mutable types for emitting. It inherits destroy() to tear down coroutines and subscriptions.
 */
package com.jaldeno.support.architecture.mvvm1;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ObservableViewModel extends DisposableScope implements ObservableState {

    /**
     * Starts at false. A new collector receives the current value at once, and setting a value
     * equal to the current one emits nothing.
     */
    private final MutableStateFlow<Boolean> booleanState = StateFlowKt.MutableStateFlow(false);

    /**
     * Replay 0 with a one-slot buffer that drops the oldest item. Late collectors see no earlier
     * tips, emit never suspends, and a tip emitted while no collector is subscribed is lost.
     */
    private final MutableSharedFlow<TipBean> tipState = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

    /**
     * Configured like tipState, so events are not replayed, and emitting never blocks.
     */
    private final MutableSharedFlow<Unit> eventState = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

    public ObservableViewModel() throws Throwable {}

    /**
     * Each flow getter returns the same instance as its matching state getter, typed as Flow for
     * ObservableState callers.
     */
    @Override
    public Flow<Boolean> getBooleanFlow() {
        return getBooleanState();
    }

    @Override
    public Flow<TipBean> getTipFlow() {
        return getTipState();
    }

    @Override
    public Flow<Unit> getEventFlow() {
        return getEventState();
    }

    public MutableStateFlow<Boolean> getBooleanState() {
        return booleanState;
    }

    public MutableSharedFlow<TipBean> getTipState() {
        return tipState;
    }

    public MutableSharedFlow<Unit> getEventState() {
        return eventState;
    }

}
