package com.taltalia.myeditor.app.home8.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Shared retry action with no effect: invoke runs the empty performRetry and returns Unit.INSTANCE.
 */
final class DefaultRetryAction extends Lambda implements Function0 {
    public static final DefaultRetryAction INSTANCE;

    public final void performRetry() {
    }

    @Override
    public Object invoke() {
        this.performRetry();
        return Unit.INSTANCE;
    }

    DefaultRetryAction() {
        super(0);
    }

    static {
        DefaultRetryAction instance = new DefaultRetryAction();
        INSTANCE = instance;
    }
}
