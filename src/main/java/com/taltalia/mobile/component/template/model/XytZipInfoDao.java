/*
 * Maps XytZipInfo objects to the four-column XYT_ZIP_INFO table, using the same order in
 * Properties, createTable, both bindValues overloads and readEntity. The "_id" key is assigned by
 * SQLite on insert and copied back into the entity.
 */
package com.taltalia.mobile.component.template.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "XYT_ZIP_INFO" table of XytZipInfo rows, written by hand in the form greenDAO's generator
 * gives (the generated file is not in the tree).
 */
public class XytZipInfoDao extends AbstractDao<XytZipInfo, Long> {

    public static final String TABLENAME = "XYT_ZIP_INFO";

    /**
     * Position in this list plus one is the bind index, and the row offset plus the position is
     * the cursor index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XytZipttId = new Property(1, String.class, "xytZipttId", false, "XYTZIPTTID");
        public final static Property ZipPath = new Property(2, String.class, "zipPath", false, "ZIPPATH");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATETIME");
    }

    public XytZipInfoDao(DaoConfig config) {
        super(config);
    }

    public XytZipInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // createTime is a primitive long, so its column is NOT NULL; the id and both strings are
        // nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"XYT_ZIP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"XYTZIPTTID\" TEXT, " +
                "\"ZIPPATH\" TEXT, " +
                "\"CREATETIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XYT_ZIP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XytZipInfo entity) {
        // Clearing first makes any slot skipped for a null field bind as NULL instead of the
        // previous row's value.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // A null id leaves "_id" unbound, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
        String xytZipttId = entity.xytZipttId;
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        String zipPath = entity.zipPath;
        if (zipPath != null) {
            stmt.bindString(3, zipPath);
        }
        // Always bound, so an unset createTime is stored as 0.
        stmt.bindLong(4, entity.createTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, XytZipInfo entity) {
        // Mirrors the DatabaseStatement overload; both must change together with the table layout.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String xytZipttId = entity.xytZipttId;
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        String zipPath = entity.zipPath;
        if (zipPath != null) {
            stmt.bindString(3, zipPath);
        }
        stmt.bindLong(4, entity.createTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public XytZipInfo readEntity(Cursor cursor, int offset) {
        XytZipInfo entity = new XytZipInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XytZipInfo entity, int offset) {
        // For example, with offset 0 zipPath is read from index 2; each nullable column is checked
        // with isNull before it is read.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.xytZipttId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.zipPath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.createTime = cursor.getLong(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(XytZipInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can be updated or deleted by key
        // afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(XytZipInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(XytZipInfo entity) {
        // False for a package record that has not been inserted yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
