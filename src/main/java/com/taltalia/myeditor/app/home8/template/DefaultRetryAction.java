package com.taltalia.myeditor.app.home8.template;

import calberix.e.a.a_2;
import calberix.e.b.m;
import calberix.v;

/**
 * Shared retry action with no effect: invoke runs the empty performRetry and returns v.lUU.
 */
final class DefaultRetryAction extends m implements a_2 {
    public static final DefaultRetryAction INSTANCE;

    public final void performRetry() {
    }

    @Override
    public Object invoke() {
        this.performRetry();
        return v.lUU;
    }

    DefaultRetryAction() {
        super(0);
    }

    static {
        DefaultRetryAction instance = new DefaultRetryAction();
        INSTANCE = instance;
    }
}
