/*
 * Turns nullable ObservableField values into primitives: a missing or false Boolean gives false,
 * and a missing Integer gives 0. The field itself must not be null.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ObservableField;

public class ObservableUnwrapper {

    public static boolean unwrapBoolean(final ObservableField<Boolean> observableBool) {
        return Boolean.TRUE.equals(observableBool.get());
    }

    public static int unwrapInt(final ObservableField<Integer> observableInt) {
        final Integer value = observableInt.get();
        return (value != null) ? value.intValue() : 0;
    }
}
