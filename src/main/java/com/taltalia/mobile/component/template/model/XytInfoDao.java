/*
 * Maps XytInfo objects to rows of the XYT_INFO table for greenDAO. Properties lists the 19 columns
 * in order, and that position is used everywhere: the bind index is the position plus one, and the
 * cursor offset is the row's start plus the position. createTable and dropTable manage the schema,
 * the two bindValues overloads write an entity into an insert or update statement, and readKey and
 * readEntity turn a cursor row back into an entity. updateKeyAfterInsert, getKey and hasKey tie
 * the "_id" row id to the entity's id field.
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
 * DAO for the "XYT_INFO" table of XytInfo rows, written by hand in the form greenDAO's generator
 * gives (the generated file is not in the tree).
 */
public class XytInfoDao extends AbstractDao<XytInfo, Long> {

    /**
     * Must match the table name that the CREATE and DROP statements below spell out.
     */
    public static final String TABLENAME = "XYT_INFO";

    /**
     * Each Property holds ordinal, Java type, field name, primary-key flag and column name. Only
     * Id is marked as the primary key, on column "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XytZipttId = new Property(1, String.class, "xytZipttId", false, "XYTZIPTTID");
        public final static Property TtidLong = new Property(2, long.class, "ttidLong", false, "TTIDLONG");
        public final static Property TtidHexStr = new Property(3, String.class, "ttidHexStr", false, "TTIDHEXSTR");
        public final static Property TemplateType = new Property(4, int.class, "templateType", false, "TEMPLATETYPE");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILEPATH");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILENAME");
        public final static Property ExtraInfo = new Property(7, String.class, "extraInfo", false, "EXTRAINFO");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property FromType = new Property(9, int.class, "fromType", false, "FROMTYPE");
        public final static Property CatagoryID = new Property(10, int.class, "catagoryID", false, "CATAGORYID");
        public final static Property Version = new Property(11, int.class, "version", false, "VERSION");
        public final static Property LayoutFlag = new Property(12, int.class, "layoutFlag", false, "LAYOUTFLAG");
        public final static Property StreamWidth = new Property(13, int.class, "streamWidth", false, "STREAMWIDTH");
        public final static Property StreamHeight = new Property(14, int.class, "streamHeight", false, "STREAMHEIGHT");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATETIME");
        public final static Property SubPasterId = new Property(16, String.class, "subPasterId", false, "SUBPASTERID");
        /**
         * Declared boolean but stored as an INTEGER holding 0 or 1.
         */
        public final static Property NeedDownload = new Property(17, boolean.class, "needDownload", false, "NEEDDOWNLOAD");
        public final static Property ConfigureCount = new Property(18, int.class, "configureCount", false, "CONFIGURECOUNT");
    }

    public XytInfoDao(DaoConfig config) {
        super(config);
    }

    public XytInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Columns backed by Java primitives are NOT NULL, while Long and String fields map to nullable
     * columns. The column order here has to match Properties, bindValues and readEntity.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"XYT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"XYTZIPTTID\" TEXT, " +
                "\"TTIDLONG\" INTEGER NOT NULL, " +
                "\"TTIDHEXSTR\" TEXT, " +
                "\"TEMPLATETYPE\" INTEGER NOT NULL, " +
                "\"FILEPATH\" TEXT, " +
                "\"FILENAME\" TEXT, " +
                "\"EXTRAINFO\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"FROMTYPE\" INTEGER NOT NULL, " +
                "\"CATAGORYID\" INTEGER NOT NULL, " +
                "\"VERSION\" INTEGER NOT NULL, " +
                "\"LAYOUTFLAG\" INTEGER NOT NULL, " +
                "\"STREAMWIDTH\" INTEGER NOT NULL, " +
                "\"STREAMHEIGHT\" INTEGER NOT NULL, " +
                "\"CREATETIME\" INTEGER NOT NULL, " +
                "\"SUBPASTERID\" TEXT, " +
                "\"NEEDDOWNLOAD\" INTEGER NOT NULL, " +
                "\"CONFIGURECOUNT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XYT_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XytInfo entity) {
        // A reused statement would otherwise keep the previous entity's values in the slots this
        // method leaves unbound for null fields; after clearing, those slots bind as NULL.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String xytZipttId = entity.xytZipttId;
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        // Primitive fields are bound unconditionally, so a default 0 is stored as 0 rather than
        // NULL.
        stmt.bindLong(3, entity.ttidLong);
        String ttidHexStr = entity.ttidHexStr;
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.templateType);
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
        String extraInfo = entity.extraInfo;
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.fromType);
        stmt.bindLong(11, entity.catagoryID);
        stmt.bindLong(12, entity.version);
        stmt.bindLong(13, entity.layoutFlag);
        stmt.bindLong(14, entity.streamWidth);
        stmt.bindLong(15, entity.streamHeight);
        stmt.bindLong(16, entity.createTime);
        String subPasterId = entity.subPasterId;
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        // true becomes 1 and false becomes 0; readEntity reads it back as nonzero.
        stmt.bindLong(18, entity.needDownload ? 1L : 0L);
        stmt.bindLong(19, entity.configureCount);
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the raw SQLiteStatement form. Any change
     * to the columns must be made in both overloads, and also in Properties, createTable and
     * readEntity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XytInfo entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String xytZipttId = entity.xytZipttId;
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        stmt.bindLong(3, entity.ttidLong);
        String ttidHexStr = entity.ttidHexStr;
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.templateType);
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
        String extraInfo = entity.extraInfo;
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.fromType);
        stmt.bindLong(11, entity.catagoryID);
        stmt.bindLong(12, entity.version);
        stmt.bindLong(13, entity.layoutFlag);
        stmt.bindLong(14, entity.streamWidth);
        stmt.bindLong(15, entity.streamHeight);
        stmt.bindLong(16, entity.createTime);
        String subPasterId = entity.subPasterId;
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        stmt.bindLong(18, entity.needDownload ? 1L : 0L);
        stmt.bindLong(19, entity.configureCount);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's range; a NULL there gives a null key rather
        // than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public XytInfo readEntity(Cursor cursor, int offset) {
        XytInfo entity = new XytInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start in the cursor row. For example, with offset 0
     * filePath comes from index 5, and with offset 10 it comes from index 15. Nullable columns are
     * checked with isNull first so they stay null instead of becoming 0 or an empty value.
     */
    @Override
    public void readEntity(Cursor cursor, XytInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.xytZipttId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // NOT NULL columns are read directly with no null check.
        entity.ttidLong = cursor.getLong(offset + 2);
        entity.ttidHexStr = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.templateType = cursor.getInt(offset + 4);
        entity.filePath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fileName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.extraInfo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.title = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.fromType = cursor.getInt(offset + 9);
        entity.catagoryID = cursor.getInt(offset + 10);
        entity.version = cursor.getInt(offset + 11);
        entity.layoutFlag = cursor.getInt(offset + 12);
        entity.streamWidth = cursor.getInt(offset + 13);
        entity.streamHeight = cursor.getInt(offset + 14);
        entity.createTime = cursor.getLong(offset + 15);
        entity.subPasterId = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        // Any nonzero stored value reads back as true.
        entity.needDownload = cursor.getShort(offset + 17) != 0;
        entity.configureCount = cursor.getInt(offset + 18);
    }

    @Override
    protected final Long updateKeyAfterInsert(XytInfo entity, long rowId) {
        // The new row id is written back into the entity, so later updates and deletes by key find
        // the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(XytInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(XytInfo entity) {
        // True once the entity has been inserted or loaded; a new entity with no id gives false.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing rows in place, keyed by id.
        return true;
    }
}
