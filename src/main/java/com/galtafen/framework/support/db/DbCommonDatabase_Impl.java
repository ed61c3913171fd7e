/*
 * Concrete Room database for the single `common` table. `createOpenHelper` wires a schema delegate
 * into the SQLite open helper; it creates the table, its unique index on `key` and Room's master
 * table, checks that an existing table still matches the expected layout, and relays lifecycle
 * events to registered callbacks. `getCommonDao` lazily builds one shared DAO bound to this
 * database, the invalidation tracker watches `common`, and `clearAllTables` empties the table and
 * compacts the file.
 */
package com.galtafen.framework.support.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DbCommonDatabase_Impl extends DbCommonDatabase {
    private volatile CommonDao _commonDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built for schema version 1; the two strings passed after it are the
        // identity hashes that Room compares against the value stored in its master table when the
        // database is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker initialised before
                // user callbacks run, so callbacks already see a ready database.
                DbCommonDatabase_Impl.this.mDatabase = _db;
                DbCommonDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping happens on a destructive migration, which is why callbacks receive
                // `onDestructiveMigration` afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `common`");
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `common` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT NOT NULL, `intValue` INTEGER, `stringValue` TEXT, `boolValue` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_common_key` ON `common` (`key`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records this schema's identity hash in the fixed row 42 so later opens can
                // detect a schema change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c28097004c32f4d1400e7eb2db6ee297')");
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCommon = new HashMap<String, TableInfo.Column>(5);
                // Expected layout: only `_id` is part of the primary key (position 1), `key` is
                // the only NOT NULL column, and the remaining three columns are nullable.
                _columnsCommon.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                _columnsCommon.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsCommon.put("intValue", new TableInfo.Column("intValue", "INTEGER", false, 0, null, 1));
                _columnsCommon.put("stringValue", new TableInfo.Column("stringValue", "TEXT", false, 0, null, 1));
                _columnsCommon.put("boolValue", new TableInfo.Column("boolValue", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommon = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCommon = new HashSet<TableInfo.Index>(1);
                _indicesCommon.add(new TableInfo.Index("index_common_key", true, Arrays.asList("key")));
                final TableInfo _infoCommon = new TableInfo("common", _columnsCommon, _foreignKeysCommon, _indicesCommon);
                final TableInfo _existingCommon = TableInfo.read(_db, "common");
                // Any difference in columns, types, nullability, keys or the unique index makes
                // validation fail, and the message lists the expected and found layouts for
                // comparison.
                if (! _infoCommon.equals(_existingCommon)) {
                    return new RoomOpenHelper.ValidationResult(false, "common(com.galtafen.framework.support.db.DbCommonPO).\n"
                            + " Expected:\n" + _infoCommon + "\n"
                            + " Found:\n" + _existingCommon);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "c28097004c32f4d1400e7eb2db6ee297", "dae04550a72cd497b45508be71b1a336");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public CommonDao getCommonDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once set,
        // while the synchronized block ensures only one DAO is created even under concurrent first
        // calls.
        if (_commonDao != null) {
            return _commonDao;
        } else {
            synchronized(this) {
                if(_commonDao == null) {
                    _commonDao = new CommonDaoImpl(this);
                }
                return _commonDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only `common` is tracked, with no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "common");
    }

    @Override
    public void clearAllTables() {
        // Clearing does blocking disk work, so it refuses to run on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `common`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint is taken, and VACUUM runs only when
            // no outer transaction is still open, because VACUUM cannot run inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
