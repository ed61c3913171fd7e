/*
 * Ties the template database's two tables to one schema version. createAllTables and dropAllTables
 * run both DAOs' DDL, and the OpenHelpers call them when the database file is created or upgraded.
 * The constructor registers both DAO classes so that newSession can hand their configs to a
 * DaoSession.
 */
package com.taltalia.myeditor.template.data.dao.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) of the template database: knows the audio and wave DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes DevOpenHelper.onUpgrade run the next time an existing database is
     * opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DBTemplateAudioInfoDao.createTable(db, ifNotExists);
        DBWaveInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DBTemplateAudioInfoDao.dropTable(db, ifExists);
        DBWaveInfoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every audio and wave row is lost here: both tables are dropped with IF EXISTS and
            // onCreate rebuilds them empty, with no data carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. DaoSession looks up each DAO class there, so a class
        // not registered here would make session creation fail.
        registerDaoClass(DBTemplateAudioInfoDao.class);
        registerDaoClass(DBWaveInfoDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity instance per key for the life of the returned session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
