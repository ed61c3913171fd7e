/*
 * Defines the greenDAO master for the school schema, version 4, holding two entity tables: class
 * info and template items. The constructor registers both DAO classes to build the shared
 * daoConfigMap. Each session it creates clones from that map. Static helpers create or drop both
 * tables together. DevOpenHelper opens the named database at the same version and builds the
 * tables on first creation.
 */
package com.taltalia.myeditor.app.school.db.dao.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SchoolDaoMaster extends AbstractDaoMaster {
    /**
     * Used by both the master and the open helper, so the two always agree on the schema version.
     */
    public static final int SCHEMA_VERSION = 4;

    public static void createAllTables(Database db, boolean ifNotExists) {
        DBClassInfoDao.createTable(db, ifNotExists);
        TemplateItemInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DBClassInfoDao.dropTable(db, ifExists);
        TemplateItemInfoDao.dropTable(db, ifExists);
    }

    public SchoolDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. A DAO class missing here would make SchoolDaoSession's
        // map lookup return null.
        registerDaoClass(DBClassInfoDao.class);
        registerDaoClass(TemplateItemInfoDao.class);
    }

    public SchoolDaoSession createSession() {
        // Session scope caches loaded entities per session, so repeated loads of the same key
        // return the same object.
        return new SchoolDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SchoolDaoSession createSession(IdentityScopeType type) {
        return new SchoolDaoSession(db, type, daoConfigMap);
    }


    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false issues plain CREATE TABLE, because onCreate runs only for a database that has
            // no tables yet.
            createAllTables(db, false);
        }
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }
}
