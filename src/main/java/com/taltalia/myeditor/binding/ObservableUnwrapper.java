package com.taltalia.myeditor.binding;

import adxcore.databinding.k;

public class ObservableUnwrapper {

    public static boolean unwrapBoolean(final k<Boolean> observableBool) {
        // A null value counts as false.
        return Boolean.TRUE.equals(observableBool.get());
    }

    public static int unwrapInt(final k<Integer> observableInt) {
        final Integer value = observableInt.get();
        // A null value becomes 0.
        return (value != null) ? value.intValue() : 0;
    }
}
