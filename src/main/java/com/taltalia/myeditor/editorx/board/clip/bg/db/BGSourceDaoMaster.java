package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.content.Context;
import android.util.Log;

import org.videorobot.greendao.c_2;

public class BGSourceDaoMaster extends org.videorobot.greendao.b_2 {

    /**
     * Passed to the open helper. Raising it runs onUpgrade; lowering it runs BGSourceDbManager's
     * onDowngrade, which drops all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(org.videorobot.greendao.database.a_2 db, boolean ifNotExists) {
        BGSourceEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.videorobot.greendao.database.a_2 db, boolean ifExists) {
        BGSourceEntityDao.dropTable(db, ifExists);
    }

    public static abstract class BGSourceOpenHelper extends org.videorobot.greendao.database.b_2 {

        public BGSourceOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.videorobot.greendao.database.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this expects the table not to exist yet, as on a fresh file
            // or right after dropAllTables.
            createAllTables(db, false);
        }
    }

    public BGSourceDaoMaster(org.videorobot.greendao.database.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here, or BGSourceDaoSession cannot find its config in
        // daoConfigMap.
        registerDaoClass(BGSourceEntityDao.class);
    }

    public BGSourceDaoSession newDaoSession() {
        return new BGSourceDaoSession(db, org.videorobot.greendao.a.d.Session, daoConfigMap);
    }

    public BGSourceDaoSession newDaoSessionWith(org.videorobot.greendao.a.d identityScopeType) {
        return new BGSourceDaoSession(db, identityScopeType, daoConfigMap);
    }

    @Override
    public c_2 newSession() {
        return newDaoSession();
    }

    @Override
    public c_2 newSession(org.videorobot.greendao.a.d identityScopeType) {
        return newDaoSessionWith(identityScopeType);
    }

}
