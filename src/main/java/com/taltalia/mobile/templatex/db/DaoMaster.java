/*
 * Sets up the greenDAO schema for three template tables at version 4. The static createAllTables
 * and dropAllTables call each DAO's createTable or dropTable. OpenHelper runs the create step on a
 * new database, and DevOpenHelper rebuilds the tables on a version change by dropping and
 * recreating them. A DaoMaster wraps an open Database, registers the three DAO classes into
 * daoConfigMap, and hands that map to every DaoSession2 it creates.
 */
package com.taltalia.mobile.templatex.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes Android call onUpgrade
     * on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        QETemplateInfoDao.createTable(db, ifNotExists);
        QETemplatePackageDao.createTable(db, ifNotExists);
        TemplateActionInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        QETemplateInfoDao.dropTable(db, ifExists);
        QETemplatePackageDao.dropTable(db, ifExists);
        TemplateActionInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all three tables is lost here; ifExists true keeps the drop from
            // failing when a table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig from the DAO class and stores it in daoConfigMap
        // under that class, which is the key DaoSession2 looks up.
        registerDaoClass(QETemplateInfoDao.class);
        registerDaoClass(QETemplatePackageDao.class);
        registerDaoClass(TemplateActionInfoDao.class);
    }
    
    public DaoSession2 newDefaultSession() {
        return newSession();
    }

    @Override
    public DaoSession2 newSession() {
        // Session scope keeps one entity instance per key within the new session.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }
    
}
