/*
 * Context wrapper handed to the template lock SQLiteOpenHelper; its getDatabasePath only returns
 * what the base context gives, so the database path is the base context's own.
 */
package com.taltalia.myeditor.module.iap.business.template.lock;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

public final class DatabaseContext extends ContextWrapper {
    public static final Companion Companion = new Companion();

    public DatabaseContext(Context base) {
        super(base);
    }


    @Override
    public File getDatabasePath(String name) {
        File result = super.getDatabasePath(name);
        return result;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
