/*
 * Supplies the lazy initializer for the cart screen's adapter. The shared INSTANCE is a
 * zero-argument Kotlin function whose invoke builds a new CartAdapter on each call.
 */
package com.weldelix.eeyeful.iap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EeyefulCartAct$AdapterProvider extends Lambda implements Function0 {
    public static final EeyefulCartAct$AdapterProvider INSTANCE = new EeyefulCartAct$AdapterProvider();

    EeyefulCartAct$AdapterProvider() {
        super(0);
    }

    public final CartAdapter createAdapter() {
        return new CartAdapter();
    }

    @Override
    public Object invoke() {
        return createAdapter();
    }
}
