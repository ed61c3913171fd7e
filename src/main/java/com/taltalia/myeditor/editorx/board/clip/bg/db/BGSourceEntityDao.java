/*
 * Maps BGSourceEntity to the bgsource table for greenDAO: it creates and drops the table, binds
 * entity fields into insert statements and reads rows back from cursors. Column order is shared by
 * every method: _id, groupCode, name, path, thumbUrl, downloadUrl, at property ordinals 0 to 5,
 * bind indices 1 to 6 and cursor positions offset+0 to offset+5. After an insert, the generated
 * row id is written back into the entity's _id.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

public class BGSourceEntityDao extends org.greenrobot.greendao.AbstractDao<BGSourceEntity, Long> {

    public static final String TABLENAME = "bgsource";

    public BGSourceEntityDao(org.greenrobot.greendao.internal.DaoConfig config, BGSourceDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Each Property takes ordinal, Java type, field name, primary-key flag and column name; the
     * ordinal must match the column's cursor position and bind index minus one.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property GroupCode = new Property(1, String.class, "groupCode", false, "groupCode");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Path = new Property(3, String.class, "path", false, "path");
        public final static Property ThumbUrl = new Property(4, String.class, "thumbUrl", false, "thumbUrl");
        public final static Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "downloadUrl");
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // True is used by the upgrade path to keep an existing table, false by onCreate.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bgsource\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"groupCode\" TEXT," + // 1: groupCode
                "\"name\" TEXT," + // 2: name
                "\"path\" TEXT," + // 3: path
                "\"thumbUrl\" TEXT," + // 4: thumbUrl
                "\"downloadUrl\" TEXT);"); // 5: downloadUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bgsource\"";
        db.execSQL(sql);
    }

    /**
     * Returning true lets greenDAO write generated keys back into entities on bulk inserts such as
     * insertOrReplaceInTx.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, BGSourceEntity entity) {
        // The statement is reused, so without clearing, a null field would keep the previous
        // entity's value instead of binding SQL NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so SQLite assigns the next autoincrement id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(2, groupCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(5, thumbUrl);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }
    }

    /**
     * Same binding as above for greenDAO's statement wrapper; both must change together with the
     * column list.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BGSourceEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(2, groupCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(5, thumbUrl);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which sits at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public BGSourceEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, _id comes from column 0 and downloadUrl from column 5; a non-zero offset
        // reads the same six columns from a cursor whose entity columns start later.
        BGSourceEntity entity = new BGSourceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // downloadUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BGSourceEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BGSourceEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias for SQLite's rowid, so rowId equals the stored key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BGSourceEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BGSourceEntity entity) {
        // True only after an id is set, for example by updateKeyAfterInsert.
        return entity.get_id() != null;
    }
 
}
