/*
 * ignoreCheckResult lets callers drop an Rx Disposable on purpose. It null-checks the receiver and
 * does nothing else.
 */
package com.jaldeno.support.ktx;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class RxKt {
    private static final void doNothing() {
    }

    public static final void ignoreCheckResult(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "$this$ignoreCheckResult");
        doNothing();
    }
}
