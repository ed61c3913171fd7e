/*
 * Observable holder behind RatioImageView's ratio, which requests a new layout of that view after
 * every assignment.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class RatioObserver extends ObservableProperty<Object> {
    final Object initialValue;
    final RatioImageView imageView;

    public RatioObserver(Object initialValue, Object superInitialValue, RatioImageView imageView) {
        super(superInitialValue);
        this.initialValue = initialValue;
        this.imageView = imageView;
    }

    @Override
    protected void afterChange(KProperty<?> property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Runs after the new value is already stored, so the onMeasure pass that follows reads the
        // updated ratio.
        this.imageView.requestLayout();
    }
}
