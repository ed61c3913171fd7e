package com.taltalia.mobile.engine.helper.utils;

import java.util.List;
import java.util.UUID;

/** Unique ids of effects. */
public class EffectIdUtils {

    /** A new id that is none of the ids already issued (usedIds may be null). */
    public static String generateUniqueId(List<String> usedIds) {
        String id;
        do {
            id = UUID.randomUUID().toString();
        } while (usedIds != null && usedIds.contains(id));
        return id;
    }
}
