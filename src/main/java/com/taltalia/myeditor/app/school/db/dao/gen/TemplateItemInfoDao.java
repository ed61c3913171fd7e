/*
 * Maps TemplateItemInfo objects to rows of TEMPLATE_ITEM_INFO for greenDAO: a nullable
 * autoincrement id plus four nullable text columns, for the template code, title, cover URL and
 * extend. Property ordinals, bind positions and cursor offsets follow one column order, with
 * ordinal n bound at n + 1 and read at offset + n. A new column must be added to all three and to
 * createTable.
 */
package com.taltalia.myeditor.app.school.db.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.app.school.db.template.TemplateItemInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_ITEM_INFO" (hand-written in place of the greenDAO generator's output).
 */
public class TemplateItemInfoDao extends AbstractDao<TemplateItemInfo, Long> {

    public static final String TABLENAME = "TEMPLATE_ITEM_INFO";

    /**
     * Properties of entity TemplateItemInfo; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key column and maps to _id; the others are plain TEXT columns, e.g.
         * CoverUrl is ordinal 3, bound at position 4 and read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateCode = new Property(1, String.class, "templateCode", false, "TEMPLATECODE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVERURL");
        public final static Property Extend = new Property(4, String.class, "extend", false, "EXTEND");
    }

    public TemplateItemInfoDao(DaoConfig config) {
        super(config);
    }

    public TemplateItemInfoDao(DaoConfig config, SchoolDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true; without it, an existing table makes
     * the statement fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ITEM_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"TEMPLATECODE\" TEXT, \"TITLE\" TEXT, \"COVERURL\" TEXT, \"EXTEND\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ITEM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateItemInfo entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into
        // the columns whose field is null here.
        stmt.clearBindings();
        Long id = entity.id;
        // Leaving a null id unbound lets SQLite pick the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String templateCode = entity.templateCode;
        if (templateCode != null) {
            stmt.bindString(2, templateCode);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(5, extend);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateItemInfo entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String templateCode = entity.templateCode;
        if (templateCode != null) {
            stmt.bindString(2, templateCode);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(5, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TemplateItemInfo readEntity(Cursor cursor, int offset) {
        TemplateItemInfo entity = new TemplateItemInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * The columns start at offset, so offset 0 reads a plain query row; every field, the id
     * included, becomes null for a NULL column.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateItemInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.templateCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.coverUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.extend = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /**
     * Stores the row id SQLite assigned, so the same object can later be updated or deleted.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateItemInfo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TemplateItemInfo entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Needs a non-null entity, unlike getKey; it is false until the entity has been inserted or
     * given an id.
     */
    @Override
    public boolean hasKey(TemplateItemInfo entity) {
        return entity.id != null;
    }

    /**
     * True makes greenDAO write the new row id back through updateKeyAfterInsert after each
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
