/*
 * Maps QEDBClip objects to rows of an SQLite table with an auto-assigned integer key and a
 * nullable URL column, for greenDAO's AbstractDao to drive. The base class writes rows through
 * bindValues, loads them through readEntity, and stores a new row id back on the entity through
 * updateKeyAfterInsert. The Properties ordinals, the createTable column order and the read and
 * bind positions all share one column order, so they must change together.
 */
package com.taltalia.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.mobile.engine.project.db.entity.QEDBClip;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "QEDB_CLIP" table of QEDBClip rows, written by hand in the form greenDAO's generator
 * gives (the generated file is not in the tree).
 */
public class QEDBClipDao extends AbstractDao<QEDBClip, Long> {

    public static final String TABLENAME = "QEDB_CLIP";

    /**
     * Each ordinal is the column's position: readEntity reads a field at offset plus its ordinal,
     * and bindValues binds it at its ordinal plus one.
     */
    public static class Properties {
        public final static Property _id = new Property(0, long.class, "_id", true, "_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
    }

    public QEDBClipDao(DaoConfig config) {
        super(config);
    }

    public QEDBClipDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QEDB_CLIP\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QEDB_CLIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QEDBClip entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, and
        // its slot must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        Long _id = entity._id;
        // A null _id leaves slot 1 NULL, so SQLite picks the next AUTOINCREMENT row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QEDBClip entity) {
        stmt.clearBindings();
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    /**
     * Returns null when the key column is NULL; offset is where the row's _ID column sits in the
     * cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public QEDBClip readEntity(Cursor cursor, int offset) {
        QEDBClip entity = new QEDBClip();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QEDBClip entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(QEDBClip entity, long rowId) {
        // Stores the row id from the insert on the entity, so hasKey and getKey treat it as saved
        // from then on.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(QEDBClip entity) {
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(QEDBClip entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
