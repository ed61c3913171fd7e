/*
 * Maps each BaseRecord class to a SQLite table named after the class, with one column per
 * NavigatorHelper-marked field found up the superclass chain, typed from the field's Java type.
 * init only builds the SQLiteOpenHelper; tables are created when the database is first opened.
 * insert, query and delete are queued on a single-thread executor, so they run off the caller's
 * thread in submission order and return Futures. Failures are logged inside the task, and
 * callbacks still receive an empty list or a count of 0; a task run before init fails this way
 * too.
 */
package com.taltalia.rescue.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Small object store over SQLite for {@link BaseRecord} classes: one table per class (named after
 * the class), one column per {@link NavigatorHelper} field, plus the "_id" row id. Work runs on one
 * background thread in call order.
 */
public class DbEngine {

    private static final String TAG = "DbEngine";
    /**
     * onUpgrade drops and recreates every listed table, so raising this number erases all stored
     * rows.
     */
    private static final int VERSION = 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile DbEngine instance;

    /**
     * One worker thread means an insert queued before a query is visible to that query.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    /**
     * Volatile so the executor thread sees the helper set by init on another thread.
     */
    private volatile SQLiteOpenHelper helper;

    public static DbEngine getInstance() {
        if (instance == null) {
            synchronized (DbEngine.class) {
                if (instance == null) {
                    instance = new DbEngine();
                }
            }
        }
        return instance;
    }

    DbEngine() {
    }

    public static String tableName(Class<?> cls) {
        // Only the simple name is used, so two classes with the same simple name in different
        // packages share one table.
        return cls.getSimpleName();
    }

    /**
     * Collects the class's own marked fields first, then each superclass's; setAccessible lets
     * read() fill private fields.
     */
    static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            for (Field field : c.getDeclaredFields()) {
                NavigatorHelper column = field.getAnnotation(NavigatorHelper.class);
                if (column != null) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            c = c.getSuperclass();
        }
        return list;
    }

    /**
     * Only primitives get INTEGER or REAL; boxed types such as Long, Strings and other objects all
     * become TEXT.
     */
    static String sqlType(Class<?> type) {
        if (type == long.class || type == int.class || type == short.class || type == byte.class
                || type == boolean.class || type == char.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    static String createTableSql(Class<?> cls) {
        // For LogModel this yields "CREATE TABLE IF NOT EXISTS LogModel (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, time INTEGER, page_name TEXT, ...)", columns in the order reflection
        // returns the fields.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(cls)) {
            String name = field.getAnnotation(NavigatorHelper.class).columnName();
            // A field mapped to _id is skipped because _id is already declared as the primary key.
            if ("_id".equals(name)) {
                continue;
            }
            sb.append(", ").append(name).append(' ').append(sqlType(field.getType()));
        }
        return sb.append(')').toString();
    }

    public synchronized void init(Context context, String dbName, final List<Class> tables) {
        // The first call wins; later calls with another name or table list are ignored.
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context, dbName, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class table : tables) {
                    db.execSQL(createTableSql(table));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class table : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableName(table));
                }
                onCreate(db);
            }
        };
    }

    public boolean isReady() {
        return helper != null;
    }

    public <T extends BaseRecord> Future<?> insert(final Class<T> cls, final T record) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = record.getContentValues();
                    long id = helper.getWritableDatabase().insert(tableName(cls), null, values);
                    // SQLite returns -1 on failure, so the row id is copied back only for a real
                    // insert.
                    if (id >= 0 && record instanceof RescueRecord) {
                        ((RescueRecord) record).rowId = id;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "insert failed", e);
                }
            }
        });
    }

    public <T> Future<?> query(final Class<T> cls, final String[] columns, final String selection,
                               final String[] selectionArgs, final String groupBy, final String having,
                               final String orderBy, final String limit, final QueryCallback<T> callback) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                // On failure the callback gets the rows read so far, or an empty list.
                List<T> result = new ArrayList<>();
                try (Cursor cursor = helper.getReadableDatabase().query(tableName(cls), columns, selection,
                        selectionArgs, groupBy, having, orderBy, limit)) {
                    // The column fields are resolved once per query, not once per row.
                    List<Field> fields = columns(cls);
                    while (cursor.moveToNext()) {
                        result.add(read(cls, fields, cursor));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "query failed", e);
                }
                if (callback != null) {
                    callback.onQuery(result);
                }
            }
        });
    }

    public Future<?> delete(final Class<?> cls, final String where, final String[] whereArgs, final DeleteCallback callback) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the delete throws, and the callback is still called.
                int count = 0;
                try {
                    count = helper.getWritableDatabase().delete(tableName(cls), where, whereArgs);
                } catch (Exception e) {
                    Log.e(TAG, "delete failed", e);
                }
                if (callback != null) {
                    callback.onDelete(count);
                }
            }
        });
    }

    /**
     * Keeps the newest {@code keep} rows by {@code orderColumn} and deletes the others.
     */
    public Future<?> deleteAllButNewest(final Class<?> cls, final String orderColumn, final int keep, final DeleteCallback callback) {
        String table = tableName(cls);
        // Keeps the keep rows with the highest orderColumn, e.g. keep 100 by time deletes every
        // row not among the 100 newest; table and column are put into the SQL text, only keep is
        // bound as an argument.
        String where = "_id NOT IN (SELECT _id FROM " + table + " ORDER BY " + orderColumn + " DESC LIMIT ?)";
        return delete(cls, where, new String[]{String.valueOf(Math.max(0, keep))}, callback);
    }

    private <T> T read(Class<T> cls, List<Field> fields, Cursor cursor) throws Exception {
        // The record class needs an accessible no-argument constructor or the row fails and the
        // query is logged as failed.
        T record = cls.newInstance();
        int idIndex = cursor.getColumnIndex("_id");
        // The row id is filled only when _id is among the selected columns.
        if (idIndex >= 0 && record instanceof RescueRecord) {
            ((RescueRecord) record).rowId = cursor.getLong(idIndex);
        }
        for (Field field : fields) {
            String name = field.getAnnotation(NavigatorHelper.class).columnName();
            int index = cursor.getColumnIndex(name);
            // A column missing from the projection, the _id column, or an SQL NULL leaves the
            // field at its default.
            if (index < 0 || "_id".equals(name) || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == long.class) {
                field.setLong(record, cursor.getLong(index));
            } else if (type == int.class) {
                field.setInt(record, cursor.getInt(index));
            } else if (type == short.class) {
                field.setShort(record, cursor.getShort(index));
            } else if (type == byte.class) {
                // Byte and char have no cursor getter, so they are read as int and narrowed.
                field.setByte(record, (byte) cursor.getInt(index));
            } else if (type == float.class) {
                field.setFloat(record, cursor.getFloat(index));
            } else if (type == double.class) {
                field.setDouble(record, cursor.getDouble(index));
            } else if (type == boolean.class) {
                field.setBoolean(record, cursor.getInt(index) != 0);
            } else if (type == char.class) {
                field.setChar(record, (char) cursor.getInt(index));
            } else if (type == String.class) {
                field.set(record, cursor.getString(index));
            } else {
                // Any other type, including boxed numbers and collections, is parsed from the
                // column's text as JSON using the field's generic type.
                field.set(record, gson.fromJson(cursor.getString(index), field.getGenericType()));
            }
        }
        return record;
    }
}
