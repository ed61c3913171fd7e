/*
 * Adds missing columns to an existing table after a greenDAO schema change. It finds the table for
 * an entity class and reads its column names. It then runs ALTER TABLE ADD COLUMN for each
 * instance field that has a mappable type and no column of that name, ignoring case. Existing rows
 * get NULL in the new columns, and no column is dropped or changed.
 */
package com.weldelix.a.a;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * greenDAO schema migration helper: after an upgrade, adds to an entity's table every column the
 * entity class has gained (a field whose name is not yet a column), so old rows keep their data.
 * The table is the one whose name the entity's class name ends with (QETemplateInfo -> TemplateInfo).
 */
public class a_2 {

    public static void a(Database db, Class<?> entityClass) {
        // Null input, or no table matching the entity name, makes the call do nothing.
        if (db == null || entityClass == null) {
            return;
        }
        String table = findTable(db, entityClass.getSimpleName());
        if (TextUtils.isEmpty(table)) {
            return;
        }
        Set<String> columns = columnsOf(db, table);
        for (Field field : entityClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Static, transient and compiler-made fields are not persisted columns.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            String name = field.getName();
            if (columns.contains(name.toLowerCase())) {
                continue;
            }
            String type = sqlType(field.getType());
            // Fields of other types, such as char, enums or objects, get no column.
            if (type == null) {
                continue;
            }
            db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + name + "\" " + type);
            // Recorded so that a second field differing only in case does not add the column
            // twice.
            columns.add(name.toLowerCase());
        }
    }

    private static String findTable(Database db, String entityName) {
        List<String> tables = new ArrayList<>();
        // Lists the names of all tables from sqlite_master.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        String best = null;
        for (String t : tables) {
            // An exact, case-insensitive match wins at once; otherwise the longest table name that
            // the entity name ends with is kept. For QETemplateInfo with tables TemplateInfo and
            // Info, TemplateInfo is chosen; the result is null when nothing matches.
            if (entityName.equalsIgnoreCase(t)) {
                return t;
            }
            if (entityName.toLowerCase().endsWith(t.toLowerCase()) && (best == null || t.length() > best.length())) {
                best = t;
            }
        }
        return best;
    }

    private static Set<String> columnsOf(Database db, String table) {
        Set<String> columns = new HashSet<>();
        // LIMIT 0 returns no rows but still gives the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            for (String c : cursor.getColumnNames()) {
                columns.add(c.toLowerCase());
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
