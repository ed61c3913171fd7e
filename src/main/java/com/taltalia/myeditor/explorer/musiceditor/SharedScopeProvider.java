/*
 * Each call creates a new main-thread MainScope. Wrapped in LazyKt.lazy, it gives every list page
 * a scope of its own even though the provider itself is a shared singleton.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
final class SharedScopeProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final SharedScopeProvider INSTANCE = new SharedScopeProvider();

    public final CoroutineScope provide() {
        return CoroutineScopeKt.MainScope();
    }

    SharedScopeProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return provide();
    }
}
