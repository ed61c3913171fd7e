/*
 * Maps MediaBeen objects to rows of the Media table and back for greenDAO. Properties fixes each
 * column's ordinal, and createTable, both bindValues overloads (ordinal plus one) and both
 * readEntity methods (offset plus ordinal) all repeat that order, so adding or moving a column
 * means editing all five together. The GRange field is stored as TEXT through rangeConverter.
 * SQLite fills in the _id key on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.weldelix.gallery.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldelix.gallery.model.GRange;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Media".
 */
public class MediaBeenDao extends AbstractDao<MediaBeen, Long> {

    public static final String TABLENAME = "Media";

    /**
     * Properties of entity MediaBeen.
     */
    public static class Properties {
        /**
         * Ordinal N is cursor column offset+N and bind index N+1; for example FilePath, ordinal 4,
         * is read at offset+4 and bound at index 5.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SourceType = new Property(1, int.class, "sourceType", false, "sourceType");
        public final static Property Duration = new Property(2, long.class, "duration", false, "duration");
        public final static Property Rotation = new Property(3, int.class, "rotation", false, "rotation");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "filePath");
        public final static Property RawFilepath = new Property(5, String.class, "rawFilepath", false, "rawFilepath");
        public final static Property Width = new Property(6, int.class, "width", false, "width");
        public final static Property Height = new Property(7, int.class, "height", false, "height");
        public final static Property RangeInFile = new Property(8, String.class, "rangeInFile", false, "rangeInFile");
        public final static Property MediaKey = new Property(9, String.class, "mediaKey", false, "mediaKey");
    }

    /**
     * Turns a GRange into the string kept in the rangeInFile column and back again; one instance
     * serves every read and write of this DAO.
     */
    private final MediaBeen.RangeConverter rangeConverter = new MediaBeen.RangeConverter();

    public MediaBeenDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "Media", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Media\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"sourceType\" INTEGER NOT NULL ," + // 1: sourceType
                "\"duration\" INTEGER NOT NULL ," + // 2: duration
                "\"rotation\" INTEGER NOT NULL ," + // 3: rotation
                "\"filePath\" TEXT," + // 4: filePath
                "\"rawFilepath\" TEXT," + // 5: rawFilepath
                "\"width\" INTEGER NOT NULL ," + // 6: width
                "\"height\" INTEGER NOT NULL ," + // 7: height
                "\"rangeInFile\" TEXT," + // 8: rangeInFile
                "\"mediaKey\" TEXT);"); // 9: mediaKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Media\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaBeen entity) {
        // Statements are reused across rows, so earlier values are cleared; any index skipped
        // below is then bound as NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves the key unbound, so the AUTOINCREMENT column gets a new value from
        // SQLite on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSourceType());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getRotation());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        String rawFilepath = entity.getRawFilepath();
        if (rawFilepath != null) {
            stmt.bindString(6, rawFilepath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());

        GRange rangeInFile = entity.getRangeInFile();
        // The range is stored only in its converted string form; a null range leaves column 9
        // NULL.
        if (rangeInFile != null) {
            stmt.bindString(9, rangeConverter.toDatabaseValue(rangeInFile));
        }

        String mediaKey = entity.getMediaKey();
        if (mediaKey != null) {
            stmt.bindString(10, mediaKey);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaBeen entity) {
        // Binds the same values as the SQLiteStatement overload, but through greenDAO's Database
        // wrapper; the two must stay identical.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSourceType());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getRotation());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        String rawFilepath = entity.getRawFilepath();
        if (rawFilepath != null) {
            stmt.bindString(6, rawFilepath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());

        GRange rangeInFile = entity.getRangeInFile();
        if (rangeInFile != null) {
            stmt.bindString(9, rangeConverter.toDatabaseValue(rangeInFile));
        }

        String mediaKey = entity.getMediaKey();
        if (mediaKey != null) {
            stmt.bindString(10, mediaKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset when the
        // cursor also holds columns of other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MediaBeen readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, so a NULL _id becomes null
        // instead of 0 and a NULL rangeInFile never reaches the converter.
        MediaBeen entity = new MediaBeen(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // sourceType
            cursor.getLong(offset + 2), // duration
            cursor.getInt(offset + 3), // rotation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rawFilepath
            cursor.getInt(offset + 6), // width
            cursor.getInt(offset + 7), // height
            cursor.isNull(offset + 8) ? null : rangeConverter.fromDatabaseValue(cursor.getString(offset + 8)), // rangeInFile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // mediaKey
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaBeen entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity and overwriting every field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceType(cursor.getInt(offset + 1));
        entity.setDuration(cursor.getLong(offset + 2));
        entity.setRotation(cursor.getInt(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRawFilepath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setRangeInFile(cursor.isNull(offset + 8) ? null : rangeConverter.fromDatabaseValue(cursor.getString(offset + 8)));
        entity.setMediaKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(MediaBeen entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the insert's rowId is the key itself, so it
        // is written into the entity and returned.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaBeen entity) {
        // Accepts null, unlike hasKey below, which dereferences entity and so needs a non-null
        // argument.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaBeen entity) {
        // True only once the entity carries an _id, whether the caller set it or
        // updateKeyAfterInsert assigned it.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
