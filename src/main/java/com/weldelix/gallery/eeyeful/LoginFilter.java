/*
 * Shared RxJava Predicate that passes only true Booleans; EeyefulViewModelImpl uses it to keep
 * login events. A null item throws in isTrue rather than being filtered out.
 */
package com.weldelix.gallery.eeyeful;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class LoginFilter<T> implements Predicate {
    public static final LoginFilter INSTANCE = new LoginFilter();

    public final boolean isTrue(Boolean it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.booleanValue();
    }

    @Override
    public boolean test(Object o) {
        // Unchecked cast: a non-Boolean item throws ClassCastException.
        return isTrue((Boolean) o);
    }
}
