/*
 * Plain JUnit, without Robolectric. ObservableUnwrapper must map an empty field to false or 0 and
 * return a set value unchanged. ObservableField must notify only when the value really changes.
 */
package com.taltalia.myeditor.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The data-binding fields the phone-verify and template screens bind to, read through ObservableUnwrapper. */
public class ObservableUnwrapperTest {

    @Test
    public void nullValuesReadAsDefaults() {
        // A field built with no argument holds null, which must come back as the primitive default
        // rather than fail on unboxing.
        assertFalse(ObservableUnwrapper.unwrapBoolean(new ObservableField<Boolean>()));
        assertEquals(0, ObservableUnwrapper.unwrapInt(new ObservableField<Integer>()));
        assertTrue(ObservableUnwrapper.unwrapBoolean(new ObservableField<>(true)));
        assertEquals(86, ObservableUnwrapper.unwrapInt(new ObservableField<>(86)));
    }

    @Test
    public void aChangedValueNotifiesOnce() {
        ObservableField<String> field = new ObservableField<>("a");
        final AtomicInteger calls = new AtomicInteger();
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                calls.incrementAndGet();
            }
        });
        field.set("b");
        // Setting an equal value again fires no callback, so the count stays at one.
        field.set("b");
        assertEquals(1, calls.get());
        assertEquals("b", field.get());
    }
}
