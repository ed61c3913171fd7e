package com.taltalia.mobile.engine.util.helper;

import java.util.UUID;

/**
 * Unique ids for new clip and effect models (random UUIDs, as the models use themselves).
 */
public class UniqueIdFactory {

    public static String nextId() {
        return UUID.randomUUID().toString();
    }
}
