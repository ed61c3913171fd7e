/*
 * Opens one shared greenDAO session over the project database and hands out the three repositories
 * built on it. The first getInstance call creates the database with the application context, and
 * every later call returns that same object, so all three repositories share one session.
 */
package com.taltalia.mobile.engine.project.db;

import android.content.Context;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.db.DaoMaster;
import com.taltalia.mobile.engine.db.DaoSession2;

import org.greenrobot.greendao.database.Database;

/**
 * The project database ("QEProject.db"): projects, clip files and which project uses which clip.
 */
public class ProjectDatabase {
    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile ProjectDatabase instance;

    private final DbProjectRepository projectDao;
    private final ClipRepository clipDao;
    private final ClipRefRepository clipRefDao;

    private ProjectDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "QEProject.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // On any schema version change every table is dropped and recreated empty, so
                // stored rows do not survive an upgrade.
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        };
        DaoSession2 session = (DaoSession2) new DaoMaster(helper.getWritableDb()).newSession();
        projectDao = new DbProjectRepository(session);
        clipDao = new ClipRepository(session);
        clipRefDao = new ClipRefRepository(session);
    }

    public static ProjectDatabase getInstance() {
        if (instance == null) {
            synchronized (ProjectDatabase.class) {
                if (instance == null) {
                    instance = new ProjectDatabase(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    public DbProjectRepository getProjectDao() {
        return projectDao;
    }

    public ClipRepository getClipDao() {
        return clipDao;
    }

    public ClipRefRepository getClipRefDao() {
        return clipRefDao;
    }
}
