package com.taltalia.myeditor.util;

import java.util.Locale;
import java.util.UUID;

/**
 * Short ids for folders and records.
 */
public class IdGenerator {

    /**
     * The value as 16 hex digits.
     */
    public static String generateId(long value) {
        return String.format(Locale.US, "%016x", value);
    }

    public static String generateUniqueId() {
        UUID uuid = UUID.randomUUID();
        return generateId(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
    }
}
