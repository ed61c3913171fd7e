package com.taltalia.myeditor.explorer.musiceditor;

import calberix.e.b.m;

import videocorex.coroutines.ah;
import videocorex.coroutines.ai;

final class SharedScopeProvider extends m implements calberix.e.a.a_2 {
    public static final SharedScopeProvider INSTANCE = new SharedScopeProvider();

    /**
     * Holds no state, so one INSTANCE is shared. Each invoke returns what ai.cUX() gives.
     */
    public final ah provide() {
        return ai.cUX();
    }

    SharedScopeProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return provide();
    }
}
