package com.taltalia.mobile.engine.core.util;

import java.util.UUID;

/** Unique ids of effects and clips. */
public class IdGenerator {

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }
}
