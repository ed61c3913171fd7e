/*
 * Merges two Boolean results for Single.zip by delegating to TemplateInitHelper.combineAnd, which
 * yields true only when both are true.
 */
package com.taltalia.myeditor.app;

import io.reactivex.functions.BiFunction;

class BooleanAndCombiner implements BiFunction<Boolean, Boolean, Boolean> {

    public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

    @Override
    public Boolean apply(Boolean b1, Boolean b2) throws Exception {
        return TemplateInitHelper.combineAnd(b1, b2);
    }

}
