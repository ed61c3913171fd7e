/*
 * Stateless shared Function0 that does nothing and returns Unit; TrialDialog uses it as the
 * default agree action, so invoking the action is valid before one is set.
 */
package com.weldelix.gallery.eeyeful;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
