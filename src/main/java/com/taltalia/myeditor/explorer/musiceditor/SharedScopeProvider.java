package com.taltalia.myeditor.explorer.musiceditor;

import kotlin.jvm.internal.Lambda;
import videocorex.coroutines.ah;
import videocorex.coroutines.ai;

final class SharedScopeProvider extends Lambda implements kotlin.jvm.functions.Function0 {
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
