package com.galtafen.framework.support.db;

import adxcore.room.b.f;
import adxcore.room.g;
import adxcore.room.j;
import adxcore.room.l;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DbCommonDatabase_Impl extends DbCommonDatabase {
    private volatile CommonDao _commonDao;

    @Override
    protected adxcore.f.a.c b(adxcore.room.a_2 config) {
        // The identity string inserted into room_master_table below is the same literal passed
        // after this callback; a schema change must update both together.
        final l _openCallback = new l(config, new l.a_2(1) {
            @Override
            protected void d(adxcore.f.a.b_2 _db) {
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((j.b_2) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).d(_db);
                    }
                }
            }

            @Override
            public void e(adxcore.f.a.b_2 _db) {
                // The open database is stored and set up before the registered callbacks run, so
                // they can already use it.
                DbCommonDatabase_Impl.this.aWY = _db;
                DbCommonDatabase_Impl.this.c(_db);
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((j.b_2) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).e(_db);
                    }
                }
            }

            @Override
            public void m(adxcore.f.a.b_2 _db) {
                // Drops the whole table, so every stored key and value is lost.
                _db.execSQL("DROP TABLE IF EXISTS `common`");
                if (DbCommonDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommonDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((j.b_2) DbCommonDatabase_Impl.this.mCallbacks.get(_i)).f(_db);
                    }
                }
            }

            @Override
            public void n(adxcore.f.a.b_2 _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `common` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT NOT NULL, `intValue` INTEGER, `stringValue` TEXT, `boolValue` INTEGER)");
                // The unique index on key means a second insert with the same key replaces the row
                // under INSERT OR REPLACE, so each key has at most one row.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_common_key` ON `common` (`key`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c28097004c32f4d1400e7eb2db6ee297')");
            }

            @Override
            protected l.b_2 p(adxcore.f.a.b_2 _db) {
                // The expected column list must match the CREATE TABLE above exactly; key is the
                // only not-null column and _id the only primary key column.
                final HashMap<String, f.a_2> _columnsCommon = new HashMap<String, f.a_2>(5);
                _columnsCommon.put("_id", new f.a_2("_id", "INTEGER", false, 1, null, 1));
                _columnsCommon.put("key", new f.a_2("key", "TEXT", true, 0, null, 1));
                _columnsCommon.put("intValue", new f.a_2("intValue", "INTEGER", false, 0, null, 1));
                _columnsCommon.put("stringValue", new f.a_2("stringValue", "TEXT", false, 0, null, 1));
                _columnsCommon.put("boolValue", new f.a_2("boolValue", "INTEGER", false, 0, null, 1));
                final HashSet<f.b_2> _foreignKeysCommon = new HashSet<f.b_2>(0);
                final HashSet<f.d> _indicesCommon = new HashSet<f.d>(1);
                _indicesCommon.add(new f.d("index_common_key", true, Arrays.asList("key")));
                final f _infoCommon = new f("common", _columnsCommon, _foreignKeysCommon, _indicesCommon);
                final f _existingCommon = f.a(_db, "common");
                // Any difference from the table on disk is reported with both layouts in the
                // message instead of being opened.
                if (! _infoCommon.equals(_existingCommon)) {
                    return new l.b_2(false, "common(com.galtafen.framework.support.db.DbCommonPO).\n"
                            + " Expected:\n" + _infoCommon + "\n"
                            + " Found:\n" + _existingCommon);
                }
                return new l.b_2(true, null);
            }

            @Override
            public void q(adxcore.f.a.b_2 _db) {
                adxcore.room.b.c.t(_db);
            }

            @Override
            public void r(adxcore.f.a.b_2 _db) {
            }
        }, "c28097004c32f4d1400e7eb2db6ee297", "dae04550a72cd497b45508be71b1a336");
        final adxcore.f.a.c.b_2 _sqliteConfig = adxcore.f.a.c.b_2.aV(config.context).aL(config.name).a(_openCallback).xr();
        return config.aVY.a(_sqliteConfig);
    }

    @Override
    public CommonDao getCommonDao() {
        // Double-checked creation: the field is volatile so another thread never sees a half-built
        // DAO, and the lock makes sure only one is made.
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
    protected g wY() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow or view tables; only the common table is tracked.
        return new g(this, _shadowTablesMap, _viewTables, "common");
    }
}
