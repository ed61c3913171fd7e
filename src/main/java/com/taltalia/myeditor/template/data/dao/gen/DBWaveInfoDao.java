/*
 * Maps DBWaveInfo rows (a file path, a duration and a spectrum string) to and from the WAVE_INFO
 * table through greenDAO's AbstractDao. Unlike the audio table, its key is a Long id that SQLite
 * assigns. An entity inserted with a null id leaves slot 1 NULL, so SQLite picks the next
 * AUTOINCREMENT value, and updateKeyAfterInsert writes that value back into the entity.
 * createTable, Properties, both bindValues methods and readEntity must keep the same four-column
 * order.
 */
package com.taltalia.myeditor.template.data.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WAVE_INFO" (what greenDAO would generate for DBWaveInfo).
 */
public class DBWaveInfoDao extends AbstractDao<DBWaveInfo, Long> {

    public static final String TABLENAME = "WAVE_INFO";

    /**
     * Properties of entity DBWaveInfo.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "filePath");
        public final static Property Duration = new Property(2, long.class, "duration", false, "duration");
        public final static Property SpectrumStr = new Property(3, String.class, "spectrumStr", false, "spectrumStr");
    }

    public DBWaveInfoDao(DaoConfig config) {
        super(config);
    }

    public DBWaveInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so an id that was
        // handed out once never later points to a different wave.
        db.execSQL("CREATE TABLE " + constraint + "\"WAVE_INFO\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"filePath\" TEXT ," + // 1: filePath
                "\"duration\" INTEGER NOT NULL ," + // 2: duration
                "\"spectrumStr\" TEXT);"); // 3: spectrumStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAVE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBWaveInfo entity) {
        // Clearing first leaves a null id as NULL, which makes SQLite assign a new key on insert;
        // a non-null id is bound and used as the key as given.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        // duration is a primitive long in a NOT NULL column, so it is always bound, even when 0.
        stmt.bindLong(3, entity.duration);
        String spectrumStr = entity.spectrumStr;
        if (spectrumStr != null) {
            stmt.bindString(4, spectrumStr);
        }
    }

    /**
     * Must bind the same four slots in the same order as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBWaveInfo entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        stmt.bindLong(3, entity.duration);
        String spectrumStr = entity.spectrumStr;
        if (spectrumStr != null) {
            stmt.bindString(4, spectrumStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBWaveInfo readEntity(Cursor cursor, int offset) {
        DBWaveInfo entity = new DBWaveInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBWaveInfo entity, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 2, spectrumStr
        // (ordinal 3) is read from column 5.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.filePath = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.duration = cursor.getLong(offset + 2);
        entity.spectrumStr = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /**
     * rowId is the key SQLite used for the insert, and storing it in entity.id lets later updates
     * and deletes of the same object find its row. For example, if the insert gets rowId 7,
     * entity.id becomes 7 and 7 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBWaveInfo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DBWaveInfo entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * A null id means the entity has not been inserted yet.
     */
    @Override
    public boolean hasKey(DBWaveInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
