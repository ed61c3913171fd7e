/*
 * Lazily creates one manager that opens the database once and keeps the session and repository
 * built on it. The nested helper decides what happens when the stored schema version differs: a
 * downgrade drops and recreates the table, and an upgrade makes sure it exists.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weldelix.db.migration.AccessChecker;

public class BGSourceDbManager {

    private BGSourceDbOpenHelper dbHelper;
    private BGSourceDaoSession daoSession;
    private BGSourceRepository repository;

    private static BGSourceDbManager instance = null;
    /**
     * Guards init so that later calls return without reopening the database.
     */
    private boolean initialized = false;

    private BGSourceDbManager() {
    }

    private void createRepository(BGSourceDaoSession session) {
        repository = new BGSourceRepository(session);
    }

    public static synchronized BGSourceDbManager getInstance() {
        if (instance == null) {
            synchronized (BGSourceDbManager.class) {
                if (instance == null) {
                    instance = new BGSourceDbManager();
                }
            }
        }

        return instance;
    }

    public BGSourceRepository getRepository() {
        return repository;
    }

    /**
     * Package-private, reached through BGSourceDbFacade.init.
     */
    void init(Context context) {
        if (initialized) {
            return;
        }

        synchronized (this) {
            initialized = true;
            dbHelper = new BGSourceDbOpenHelper(context, "editorx_bgsource.db");
            // Opening a writable database runs onCreate, onUpgrade or onDowngrade as the stored
            // version requires.
            org.greenrobot.greendao.database.Database db = dbHelper.getWritableDb();
            daoSession = new BGSourceDaoMaster(db).newDaoSession();
            createRepository(daoSession);
        }

    }

    class BGSourceDbOpenHelper extends BGSourceDaoMaster.BGSourceOpenHelper {

        BGSourceDbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The drop must come first, because onCreate creates the table without IF NOT EXISTS.
            BGSourceDaoMaster.dropAllTables(wrap(db), true);
            onCreate(db);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // greenDAO's base helper wraps the SQLiteDatabase and forwards to the Database
            // overload below.
            super.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
            // IF NOT EXISTS keeps an existing table and its rows.
            BGSourceDaoMaster.createAllTables(db, true);

            AccessChecker.createTable(db, BGSourceEntity.class);
        }
    }
}
