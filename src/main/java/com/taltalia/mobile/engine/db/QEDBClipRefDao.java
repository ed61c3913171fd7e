/*
 * Maps QEDBClipRef objects to rows of an SQLite table that links one project id to one clip id
 * under an auto-assigned integer key, for greenDAO's AbstractDao to drive. Inserts and updates go
 * through bindValues and loads through readEntity, and a new row id returns to the entity through
 * updateKeyAfterInsert. The Properties ordinals, the createTable column order and the read offsets
 * must stay aligned.
 */
package com.taltalia.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.mobile.engine.project.db.entity.QEDBClipRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "QEDB_CLIP_REF" table of QEDBClipRef rows, written by hand in the form greenDAO's generator
 * gives (the generated file is not in the tree).
 */
public class QEDBClipRefDao extends AbstractDao<QEDBClipRef, Long> {

    public static final String TABLENAME = "QEDB_CLIP_REF";

    public static class Properties {
        public final static Property _id = new Property(0, long.class, "_id", true, "_ID");
        public final static Property Prj_id = new Property(1, long.class, "prj_id", false, "PRJ_ID");
        public final static Property Clip_id = new Property(2, long.class, "clip_id", false, "CLIP_ID");
    }

    public QEDBClipRefDao(DaoConfig config) {
        super(config);
    }

    public QEDBClipRefDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both link columns are NOT NULL, which is why bindValues binds them without a null test
        // and readEntity reads them without one.
        db.execSQL("CREATE TABLE " + constraint + "\"QEDB_CLIP_REF\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"PRJ_ID\" INTEGER NOT NULL, " +
                "\"CLIP_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QEDB_CLIP_REF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QEDBClipRef entity) {
        stmt.clearBindings();
        Long _id = entity._id;
        // A null _id leaves slot 1 unbound after clearBindings, so SQLite assigns the row id; an
        // _id that is set is written as given.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind index is ordinal plus one: prj_id, at ordinal 1, goes to slot 2, and clip_id goes
        // to slot 3.
        stmt.bindLong(2, entity.prj_id);
        stmt.bindLong(3, entity.clip_id);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QEDBClipRef entity) {
        stmt.clearBindings();
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.prj_id);
        stmt.bindLong(3, entity.clip_id);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public QEDBClipRef readEntity(Cursor cursor, int offset) {
        QEDBClipRef entity = new QEDBClipRef();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QEDBClipRef entity, int offset) {
        // Offset is the cursor position of _ID, and prj_id and clip_id follow at offset+1 and
        // offset+2; with offset 3, for example, columns 3, 4 and 5 are read.
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.prj_id = cursor.getLong(offset + 1);
        entity.clip_id = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(QEDBClipRef entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(QEDBClipRef entity) {
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(QEDBClipRef entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
