/*
 * Sets up a greenDAO schema at version 5 with three DAO classes for clips, clip references and
 * projects. The constructor registers each DAO class, which stores a config for it in
 * daoConfigMap. createAllTables and dropAllTables act on all three tables together. The session
 * methods each build a DaoSession2 that clones those configs, so a DAO class must be registered
 * here before any session can use it.
 */
package com.taltalia.mobile.engine.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * DevOpenHelper passes this number to the open helper; because the helper is abstract, its
     * subclasses supply any upgrade handling.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * If any of these registrations were removed, DaoSession2 would get null from daoConfigMap and
     * fail when it calls clone.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(QEDBClipDao.class);
        registerDaoClass(QEDBClipRefDao.class);
        registerDaoClass(QEDBProjectDao.class);

    }

    /**
     * A true ifNotExists lets this run safely over existing tables, while false expects a fresh
     * database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        QEDBClipDao.createTable(db, ifNotExists);
        QEDBClipRefDao.createTable(db, ifNotExists);
        QEDBProjectDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        QEDBClipDao.dropTable(db, ifExists);
        QEDBClipRefDao.dropTable(db, ifExists);
        QEDBProjectDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is fine here because onCreate only runs on a newly created database.
            createAllTables(db, false);
        }
    }

    @Override
    public AbstractDaoSession newSession() {
        // The Session scope caches entities per session, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }

    /**
     * Returns the concrete DaoSession2 type, so callers can reach the typed DAO getters without a
     * cast.
     */
    public DaoSession2 newDaoSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }

    public DaoSession2 newDefaultSession() {
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }
}
