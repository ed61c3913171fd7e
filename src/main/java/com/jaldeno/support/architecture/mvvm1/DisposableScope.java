package com.jaldeno.support.architecture.mvvm1;

import io.rxcore.b.a_2;

import videocorex.coroutines.ah;
import videocorex.coroutines.ai;

public class DisposableScope implements Destroyable {
    private final ah scope = ai.cUX();
    private final a_2 disposables = new a_2();

    @Override
    public void destroy() {
        // Both the scope and the disposables are released here, and neither field is ever
        // replaced, so the getters keep returning released objects afterwards.
        ai.a(scope, null, 1, null);
        disposables.dispose();
    }

    public final a_2 getDisposables() {
        return disposables;
    }

    public final ah getScope() {
        return scope;
    }

}
