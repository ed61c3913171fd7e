/*
 * Maps DBClassInfo objects to rows of the DBCLASS_INFO table for greenDAO: it creates and drops
 * the table, binds an entity's seventeen fields to insert and update statements, and rebuilds
 * entities from query cursors. Three places fix the column order and must agree: the Properties
 * ordinals, the bind positions (ordinal plus one) and the cursor offsets (offset plus ordinal).
 * The nullable id is the primary key, and greenDAO reads and writes it through readKey, getKey,
 * hasKey and updateKeyAfterInsert.
 */
package com.taltalia.myeditor.app.school.db.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.app.school.db.classes.DBClassInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBCLASS_INFO" (hand-written in place of the greenDAO generator's output).
 */
public class DBClassInfoDao extends AbstractDao<DBClassInfo, Long> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DBCLASS_INFO";

    /**
     * Properties of entity DBClassInfo; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its column ordinal, Java type, field name, whether it is the primary
         * key and its SQL column name; only Id is the key, mapped to _id. Ordinals run from 0 to
         * 16 and fix the column order for binding and reading, e.g. Title is ordinal 9, bound at
         * position 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LabelId = new Property(1, int.class, "labelId", false, "LABELID");
        public final static Property Puid = new Property(2, String.class, "puid", false, "PUID");
        public final static Property Ver = new Property(3, String.class, "ver", false, "VER");
        public final static Property Auid = new Property(4, String.class, "auid", false, "AUID");
        public final static Property Extend = new Property(5, String.class, "extend", false, "EXTEND");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Ayid = new Property(7, String.class, "ayid", false, "AYID");
        public final static Property UseCount = new Property(8, int.class, "useCount", false, "USECOUNT");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USERNAME");
        public final static Property StudioGrade = new Property(11, int.class, "studioGrade", false, "STUDIOGRADE");
        public final static Property CoverUrl = new Property(12, String.class, "coverUrl", false, "COVERURL");
        public final static Property VideoUrl = new Property(13, String.class, "videoUrl", false, "VIDEOURL");
        public final static Property LogoUrl = new Property(14, String.class, "logoUrl", false, "LOGOURL");
        public final static Property KeywordsJson = new Property(15, String.class, "keywordsJson", false, "KEYWORDSJSON");
        public final static Property WebUrl = new Property(16, String.class, "webUrl", false, "WEBURL");
    }

    public DBClassInfoDao(DaoConfig config) {
        super(config);
    }

    public DBClassInfoDao(DaoConfig config, SchoolDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
     * a database that already has the table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column autoincrements, so an entity inserted with a null id gets a new row id;
        // the three NOT NULL columns match the primitive int fields, which are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCLASS_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"LABELID\" INTEGER NOT NULL, \"PUID\" TEXT, \"VER\" TEXT, \"AUID\" TEXT, \"EXTEND\" TEXT, \"DESC\" TEXT, \"AYID\" TEXT, \"USECOUNT\" INTEGER NOT NULL, \"TITLE\" TEXT, \"USERNAME\" TEXT, \"STUDIOGRADE\" INTEGER NOT NULL, \"COVERURL\" TEXT, \"VIDEOURL\" TEXT, \"LOGOURL\" TEXT, \"KEYWORDSJSON\" TEXT, \"WEBURL\" TEXT);");
    }

    /**
     * When ifExists is false, dropping a table that is not there makes execSQL throw.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBClassInfo entity) {
        // Statements may be reused across entities, so clearing first makes every column left
        // unbound below NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id is left unbound so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are bound without a null check because they always hold a value, 0 when
        // never set.
        stmt.bindLong(2, entity.labelId);
        String puid = entity.puid;
        if (puid != null) {
            stmt.bindString(3, puid);
        }
        String ver = entity.ver;
        if (ver != null) {
            stmt.bindString(4, ver);
        }
        String auid = entity.auid;
        if (auid != null) {
            stmt.bindString(5, auid);
        }
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(6, extend);
        }
        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String ayid = entity.ayid;
        if (ayid != null) {
            stmt.bindString(8, ayid);
        }
        stmt.bindLong(9, entity.useCount);
        String title = entity.title;
        if (title != null) {
            stmt.bindString(10, title);
        }
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(11, userName);
        }
        stmt.bindLong(12, entity.studioGrade);
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }
        String videoUrl = entity.videoUrl;
        if (videoUrl != null) {
            stmt.bindString(14, videoUrl);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(15, logoUrl);
        }
        String keywordsJson = entity.keywordsJson;
        if (keywordsJson != null) {
            stmt.bindString(16, keywordsJson);
        }
        String webUrl = entity.webUrl;
        if (webUrl != null) {
            stmt.bindString(17, webUrl);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload above, for the raw Android statement
     * type; any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBClassInfo entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.labelId);
        String puid = entity.puid;
        if (puid != null) {
            stmt.bindString(3, puid);
        }
        String ver = entity.ver;
        if (ver != null) {
            stmt.bindString(4, ver);
        }
        String auid = entity.auid;
        if (auid != null) {
            stmt.bindString(5, auid);
        }
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(6, extend);
        }
        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String ayid = entity.ayid;
        if (ayid != null) {
            stmt.bindString(8, ayid);
        }
        stmt.bindLong(9, entity.useCount);
        String title = entity.title;
        if (title != null) {
            stmt.bindString(10, title);
        }
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(11, userName);
        }
        stmt.bindLong(12, entity.studioGrade);
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }
        String videoUrl = entity.videoUrl;
        if (videoUrl != null) {
            stmt.bindString(14, videoUrl);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(15, logoUrl);
        }
        String keywordsJson = entity.keywordsJson;
        if (keywordsJson != null) {
            stmt.bindString(16, keywordsJson);
        }
        String webUrl = entity.webUrl;
        if (webUrl != null) {
            stmt.bindString(17, webUrl);
        }
    }

    /**
     * The key is the first column of the entity's block at offset, read as null when that column
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * The offset lets greenDAO read this entity from a wider row whose columns start after others;
     * offset 0 reads a plain query row.
     */
    @Override
    public DBClassInfo readEntity(Cursor cursor, int offset) {
        DBClassInfo entity = new DBClassInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity in place: nullable strings become null for NULL columns, while the
     * int columns are read directly with getInt because the schema declares them NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, DBClassInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.labelId = cursor.getInt(offset + 1);
        entity.puid = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.ver = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.auid = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.extend = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.desc = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.ayid = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.useCount = cursor.getInt(offset + 8);
        entity.title = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.userName = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.studioGrade = cursor.getInt(offset + 11);
        entity.coverUrl = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.videoUrl = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.logoUrl = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.keywordsJson = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.webUrl = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
    }

    /**
     * Receives the row id SQLite assigned on insert; writing it back lets later update or delete
     * calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBClassInfo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public Long getKey(DBClassInfo entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Unlike getKey, this dereferences the entity, so the argument must be non-null; an entity not
     * yet inserted reports false.
     */
    @Override
    public boolean hasKey(DBClassInfo entity) {
        return entity.id != null;
    }

    /**
     * True makes greenDAO call updateKeyAfterInsert after each insert, so the new row id reaches
     * the entity object.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
