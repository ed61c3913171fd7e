package com.taltalia.myeditor.app;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * The databases opened for the current account (registered by their owners); closeDatabase
 * closes them before the account (studio) is switched.
 */
public class DatabaseManager {

    private static final List<Closeable> openDatabases = new ArrayList<>();

    public static synchronized void register(Closeable database) {
        if (database != null && !openDatabases.contains(database)) {
            openDatabases.add(database);
        }
    }

    /**
     * Closes every registered database; with forget, they are also dropped from the registry.
     */
    public static synchronized void closeDatabase(Context context, boolean forget) {
        for (Closeable c : openDatabases) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
        if (forget) {
            openDatabases.clear();
        }
    }
}
