/*
 * Defines schema version 1 of the background-source database and its single table, with static
 * helpers that create or drop that table. The nested open helper builds tables on first open and
 * passes the version on, so a different stored version triggers upgrade or downgrade callbacks in
 * its subclass. Building a master registers the entity DAO's configuration, and each session is
 * created from that configuration.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoSession;

public class BGSourceDaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /**
     * When the version stored in the database file differs from this number, the open helper's
     * upgrade or downgrade callbacks run.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        BGSourceEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        BGSourceEntityDao.dropTable(db, ifExists);
    }

    /**
     * Abstract so that subclasses supply the upgrade and downgrade policy.
     */
    public static abstract class BGSourceOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public BGSourceOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means CREATE TABLE has no IF NOT EXISTS clause, so it expects the
            // table to be absent, as on a fresh database.
            createAllTables(db, false);
        }
    }

    public BGSourceDaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig stored in daoConfigMap, which every session later clones.
        registerDaoClass(BGSourceEntityDao.class);
    }

    public BGSourceDaoSession newDaoSession() {
        // The Session identity scope caches loaded entities by key, so repeated loads within one
        // session return the same object.
        return new BGSourceDaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public BGSourceDaoSession newDaoSessionWith(org.greenrobot.greendao.identityscope.IdentityScopeType identityScopeType) {
        return new BGSourceDaoSession(db, identityScopeType, daoConfigMap);
    }

    /**
     * These overrides let generic greenDAO code obtain the typed session.
     */
    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType identityScopeType) {
        return newDaoSessionWith(identityScopeType);
    }

}
