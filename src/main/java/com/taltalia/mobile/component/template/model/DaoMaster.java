/*
 * Defines the greenDAO database schema for template records and opens sessions on it. The
 * constructor registers the XytInfoDao and XytZipInfoDao classes. Each DaoSession then copies the
 * per-DAO configuration from daoConfigMap. The open helpers create both tables on first open.
 * DevOpenHelper handles any schema version change by dropping every table and recreating it, so
 * stored rows do not survive an upgrade.
 */
package com.taltalia.mobile.component.template.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to every open helper. Raising it sends existing
     * databases through onUpgrade, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Adding a new DAO means adding it here, in dropAllTables, in the constructor and in
     * DaoSession. Otherwise its table or config is missing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        XytInfoDao.createTable(db, ifNotExists);
        XytZipInfoDao.createTable(db, ifNotExists);
    }

    /**
     * ifExists lets the upgrade path run even when a table was never created.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        XytInfoDao.dropTable(db, ifExists);
        XytZipInfoDao.dropTable(db, ifExists);
    }

    /**
     * Opens a writable database through DevOpenHelper, so a version change on open clears all
     * tables. The returned session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(
                new DaoMaster.DevOpenHelper(context, name).getWritableDb())
                .newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database abstraction so both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass builds the daoConfigMap entries that every DaoSession later clones. A
        // DAO left unregistered here makes the session lookup fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(XytInfoDao.class);
        registerDaoClass(XytZipInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a per-session identity scope, so entities loaded twice in one session are
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper
            extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a brand-new database file.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion,
                              int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion
                    + " to " + newVersion + " by dropping all tables");
            // Drops first and then recreates through onCreate, so an upgrade from version 2 to 3
            // leaves empty tables at version 3.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
