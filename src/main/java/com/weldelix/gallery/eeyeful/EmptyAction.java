package com.weldelix.gallery.eeyeful;

import calberix.e.a.a_2;
import calberix.e.b.m;
import calberix.v;

/**
 * A shared no-argument action that does nothing; TrialDialog uses it as its default agree action.
 */
final class EmptyAction extends m implements a_2 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return v.lUU;
    }
}
