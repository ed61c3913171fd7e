/*
 * Maps TemplateActionInfo objects to the two-column "TemplateActionInfo" table, which has an
 * autoincrement _id and a nullable text ttid. It follows the same numbering as the other DAO here:
 * property ordinal n is cursor column offset+n and statement parameter n+1. createTable and
 * dropTable are called statically from DaoMaster, and instances are built per session by
 * DaoSession2.
 */
package com.taltalia.mobile.templatex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "TemplateActionInfo". */
public class TemplateActionInfoDao extends org.greenrobot.greendao.AbstractDao<TemplateActionInfo, Long> {

    /**
     * Read by DaoConfig through reflection together with Properties, so the field name must stay.
     */
    public static final String TABLENAME = "TemplateActionInfo";

    /** Properties mapped to the table's columns. */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * ttid is ordinal 1, which means cursor column offset+1 and statement parameter 2.
         */
        public static final Property Ttid = new Property(1, String.class, "ttid", false, "ttid");
    }

    public TemplateActionInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ttid has no constraint, so a null ttid is stored as NULL and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"TemplateActionInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ttid\" TEXT);"); // 1: ttid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TemplateActionInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateActionInfo entity) {
        // Clearing first matters because the statement is reused: a null ttid must go in as NULL,
        // not as the previous entity's ttid.
        stmt.clearBindings();
 
        Long entity_id = entity.get_id();
        if (entity_id != null) {
            stmt.bindLong(1, entity_id);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, TemplateActionInfo entity) {
        // Must bind the same parameters as the SQLiteStatement version above.
        databaseStatement.clearBindings();
 
        Long entity_id = entity.get_id();
        if (entity_id != null) {
            databaseStatement.bindLong(1, entity_id);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            databaseStatement.bindString(2, ttid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateActionInfo readEntity(Cursor cursor, int offset) {
        // For offset 3, _id comes from cursor column 3 and ttid from column 4.
        TemplateActionInfo entity = new TemplateActionInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // ttid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateActionInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TemplateActionInfo entity, long rowId) {
        // Stores the rowid SQLite assigned, which equals _id because _id is the INTEGER PRIMARY
        // KEY.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TemplateActionInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets an insert write the new id back through updateKeyAfterInsert.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TemplateActionInfo entity) {
        // Dereferences entity, so it must not be null; getKey, by contrast, accepts null.
        return entity.get_id() != null;
    }

}
