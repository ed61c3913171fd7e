package com.taltalia.moblie.component.qvadconfig;

import calberix.jvm.functions.Supplier;
import kotlin.jvm.internal.Lambda;

final class AdConfigRepositoryFactory extends Lambda implements Supplier {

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
