/*
 * Supplies the Function0 that the repository's synchronized lazy calls once to create the single
 * AdConfigRepository; invoke just delegates to create.
 */
package com.taltalia.moblie.component.qvadconfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdConfigRepositoryFactory extends Lambda implements Function0 {

    public static final AdConfigRepositoryFactory instance = new AdConfigRepositoryFactory();

    AdConfigRepositoryFactory() {
        super(0);
    }

    public final AdConfigRepository create() {
        return new AdConfigRepository(null);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
