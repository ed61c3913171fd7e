/*
 * Gives the app one shared entry point to the school database, created lazily with double-checked
 * locking and forwarding every call to a SchoolDbProvider it owns.
 */
package com.taltalia.myeditor.app.school.db;

import android.content.Context;

import com.taltalia.myeditor.app.school.db.classes.ClassInfoRepository;

public class SchoolDatabase {
    /**
     * volatile makes a fully built instance visible to other threads that read it without holding
     * the lock.
     */
    private static volatile SchoolDatabase instance;
    private SchoolDbProvider delegate = new SchoolDbProvider();

    private SchoolDatabase() {
    }

    public static SchoolDatabase getInstance() {
        if (instance == null) {
            synchronized (SchoolDatabase.class) {
                // Checked again inside the lock so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new SchoolDatabase();
                }
            }
        }
        return instance;
    }

    public ClassInfoRepository getClassRepository() {
        return delegate.getClassRepository();
    }

    public void clear() {
        delegate.clear();
    }

    public void init(Context context) {
        delegate.init(context);
    }
}
