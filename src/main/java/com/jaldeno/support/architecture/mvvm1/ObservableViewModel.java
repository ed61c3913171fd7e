package com.jaldeno.support.architecture.mvvm1;

import calberix.v;

import videocorex.coroutines.flow.b_2;
import videocorex.coroutines.flow.j;
import videocorex.coroutines.flow.k;
import videocorex.coroutines.flow.o;
import videocorex.coroutines.flow.s;

public final class ObservableViewModel extends DisposableScope implements ObservableState {

    private final k<Boolean> booleanState = s.dr(false);

    private final j<TipBean> tipState = o.a(0, 1, videocorex.coroutines.channels.f.DROP_OLDEST);

    /**
     * Built with the same arguments as tipState: 0, 1 and DROP_OLDEST.
     */
    private final j<v> eventState = o.a(0, 1, videocorex.coroutines.channels.f.DROP_OLDEST);

    /**
     * Declares throws Throwable, so every caller must catch or rethrow Throwable.
     */
    public ObservableViewModel() throws Throwable {}

    /**
     * Each flow getter returns the same instance as its matching state getter, typed as b_2 for
     * ObservableState callers.
     */
    @Override
    public b_2<Boolean> getBooleanFlow() {
        return getBooleanState();
    }

    @Override
    public b_2<TipBean> getTipFlow() {
        return getTipState();
    }

    @Override
    public b_2<v> getEventFlow() {
        return getEventState();
    }

    public k<Boolean> getBooleanState() {
        return booleanState;
    }

    public j<TipBean> getTipState() {
        return tipState;
    }

    public j<v> getEventState() {
        return eventState;
    }

}
