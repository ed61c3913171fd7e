/*
 * Implements the key-value DAO over Room. The constructor prepares an upsert adapter that turns
 * each entity into a row, and `findByKey` runs a parameterised SELECT and maps cursor rows back
 * into entities. Booleans travel as integers both ways, and null fields map to SQL NULL in both
 * directions. The database instance passed in is shared by every statement here, and `insert`
 * wraps each write in its own transaction.
 */
package com.galtafen.framework.support.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CommonDaoImpl implements CommonDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<DbCommonPO> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<DbCommonPO> deletionAdapter;

    private final SharedSQLiteStatement clearStatement;

    public CommonDaoImpl(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE, together with the unique index on `key`, turns a second save of the
        // same key into a replacement: the old row is deleted and a new one is written, so at most
        // one row per key exists.
        this.insertionAdapter = new EntityInsertionAdapter<DbCommonPO>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `common` (`_id`,`key`,`intValue`,`stringValue`,`boolValue`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    DbCommonPO entity) {
                // A null `_id` is bound as NULL, which lets the AUTOINCREMENT primary key assign a
                // fresh id on insert.
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }

                if(entity.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getKey());
                }

                if (entity.getIntValue() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getIntValue());
                }

                if(entity.getStringValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStringValue());
                }

                // Booleans become 1 or 0, and a null Boolean becomes SQL NULL; `findByKey`
                // reverses this by treating any nonzero value as true.
                Integer _tmp;
                if (entity.getBoolValue() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getBoolValue() ? 1 : 0;
                }

                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DbCommonPO>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `common` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbCommonPO entity) {
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM common";
            }
        };
    }

    @Override
    public List<DbCommonPO> findByKey(String key) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM common WHERE `key`=?", 1);
         // Binding NULL makes the comparison `key`=NULL, which matches no row, so a null key
         // yields an empty list rather than an error.
         if(key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        db.assertNotSuspendingTransaction();
        // The query is run without cancellation support; the cursor and the pooled statement are
        // both released in the finally block even if mapping throws.
        Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are resolved once by name before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
            final int _cursorIndexOfStringValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringValue");
            final int _cursorIndexOfBoolValue = CursorUtil.getColumnIndexOrThrow(_cursor, "boolValue");
            // Because `key` has a unique index, this list holds zero or one entity in practice;
            // its size is taken from the cursor's row count.
            final List<DbCommonPO> _result = new ArrayList<DbCommonPO>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbCommonPO _item;
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final Integer _tmpIntValue;
                if (_cursor.isNull(_cursorIndexOfIntValue)) {
                    _tmpIntValue = null;
                } else {
                    _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
                }
                final String _tmpStringValue;
                _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
                final Boolean _tmpBoolValue;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfBoolValue)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfBoolValue);
                }
                // Mirrors the write side: for example, a stored 1 reads back as true, 0 as false,
                // and NULL as a null Boolean.
                _tmpBoolValue = _tmp == null ? null : _tmp != 0;
                _item = new DbCommonPO(_tmpId,_tmpKey,_tmpIntValue,_tmpStringValue,_tmpBoolValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(DbCommonPO value) {
        db.assertNotSuspendingTransaction();
        // If the adapter throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls
        // the write back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(value);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
