package com.taltalia.myeditor.app;

import io.rxcore.d.c;

/**
 * Shared stateless combiner. A null input throws when it is unboxed for the AND.
 */
class BooleanAndCombiner implements c<Boolean, Boolean, Boolean> {

    public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

    @Override
    public Boolean apply(Boolean b1, Boolean b2) throws Exception {
        return TemplateInitHelper.combineAnd(b1, b2);
    }

}
