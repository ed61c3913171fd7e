/*
 * Maps DBTemplateAudioInfo rows to and from the TEMPLATE_AUDIO_INFO table for greenDAO's
 * AbstractDao. The key is the entity's own String index, not a row id that SQLite assigns.
 * createTable fixes the column order and Properties gives each column its ordinal. The two
 * bindValues methods write an entity into statement slots ordinal + 1, and readEntity reads cursor
 * columns offset + ordinal back into the fields. All four places must list the 18 columns in the
 * same order; moving a column in only one of them shifts every later value into the wrong field.
 */
package com.taltalia.myeditor.template.data.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_AUDIO_INFO" (what greenDAO would generate for DBTemplateAudioInfo).
 */
public class DBTemplateAudioInfoDao extends AbstractDao<DBTemplateAudioInfo, String> {

    public static final String TABLENAME = "TEMPLATE_AUDIO_INFO";

    /**
     * Properties of entity DBTemplateAudioInfo.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal and the fourth marks the primary
         * key. Ordinal 0 here must match the first column in createTable and offset + 0 in
         * readEntity.
         */
        public final static Property Index = new Property(0, String.class, "index", true, "index");
        public final static Property CategoryId = new Property(1, String.class, "categoryId", false, "categoryId");
        public final static Property CategoryName = new Property(2, String.class, "categoryName", false, "categoryName");
        public final static Property CategoryOrder = new Property(3, int.class, "categoryOrder", false, "categoryOrder");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "coverUrl");
        public final static Property AudioUrl = new Property(5, String.class, "audioUrl", false, "audioUrl");
        public final static Property MusicFilePath = new Property(6, String.class, "musicFilePath", false, "musicFilePath");
        public final static Property Name = new Property(7, String.class, "name", false, "name");
        public final static Property Duration = new Property(8, int.class, "duration", false, "duration");
        public final static Property Author = new Property(9, String.class, "author", false, "author");
        public final static Property Album = new Property(10, String.class, "album", false, "album");
        public final static Property NewFlag = new Property(11, String.class, "newFlag", false, "newFlag");
        /**
         * This column is named order, an SQL keyword; createTable can still declare it because it
         * wraps every column name in double quotes.
         */
        public final static Property Order = new Property(12, long.class, "order", false, "order");
        public final static Property CopyRight = new Property(13, String.class, "copyRight", false, "copyRight");
        public final static Property MusicType = new Property(14, int.class, "musicType", false, "musicType");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "createTime");
        public final static Property IsDownloaded = new Property(16, boolean.class, "isDownloaded", false, "isDownloaded");
        public final static Property TimeStr = new Property(17, String.class, "timeStr", false, "timeStr");
    }

    /**
     * The two-argument constructor below, which passes the owning session, is the one DaoSession
     * calls.
     */
    public DBTemplateAudioInfoDao(DaoConfig config) {
        super(config);
    }

    public DBTemplateAudioInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is. With false, as
        // OpenHelper.onCreate passes, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields (int, long, boolean) map to INTEGER NOT NULL columns and String fields
        // to nullable TEXT. index is TEXT PRIMARY KEY, so SQLite does not assign it the way it
        // assigns an INTEGER key.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_AUDIO_INFO\" (" +
                "\"index\" TEXT PRIMARY KEY ," + // 0: index
                "\"categoryId\" TEXT ," + // 1: categoryId
                "\"categoryName\" TEXT ," + // 2: categoryName
                "\"categoryOrder\" INTEGER NOT NULL ," + // 3: categoryOrder
                "\"coverUrl\" TEXT ," + // 4: coverUrl
                "\"audioUrl\" TEXT ," + // 5: audioUrl
                "\"musicFilePath\" TEXT ," + // 6: musicFilePath
                "\"name\" TEXT ," + // 7: name
                "\"duration\" INTEGER NOT NULL ," + // 8: duration
                "\"author\" TEXT ," + // 9: author
                "\"album\" TEXT ," + // 10: album
                "\"newFlag\" TEXT ," + // 11: newFlag
                "\"order\" INTEGER NOT NULL ," + // 12: order
                "\"copyRight\" TEXT ," + // 13: copyRight
                "\"musicType\" INTEGER NOT NULL ," + // 14: musicType
                "\"createTime\" INTEGER NOT NULL ," + // 15: createTime
                "\"isDownloaded\" INTEGER NOT NULL ," + // 16: isDownloaded
                "\"timeStr\" TEXT);"); // 17: timeStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true, as DevOpenHelper.onUpgrade passes, lets the drop succeed on a database
        // where this table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_AUDIO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBTemplateAudioInfo entity) {
        // clearBindings resets every slot to NULL, so a null String field skipped below is stored
        // as NULL rather than a value left over from the previous entity bound to the same reused
        // statement.
        stmt.clearBindings();
        String index = entity.index;
        if (index != null) {
            stmt.bindString(1, index);
        }
        String categoryId = entity.categoryId;
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
        String categoryName = entity.categoryName;
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        // Statement slots count from 1, so each slot is the Property ordinal plus one;
        // categoryOrder has ordinal 3 and goes to slot 4. Primitive fields are always bound, even
        // when 0.
        stmt.bindLong(4, entity.categoryOrder);
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        String audioUrl = entity.audioUrl;
        if (audioUrl != null) {
            stmt.bindString(6, audioUrl);
        }
        String musicFilePath = entity.musicFilePath;
        if (musicFilePath != null) {
            stmt.bindString(7, musicFilePath);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.duration);
        String author = entity.author;
        if (author != null) {
            stmt.bindString(10, author);
        }
        String album = entity.album;
        if (album != null) {
            stmt.bindString(11, album);
        }
        String newFlag = entity.newFlag;
        if (newFlag != null) {
            stmt.bindString(12, newFlag);
        }
        stmt.bindLong(13, entity.order);
        String copyRight = entity.copyRight;
        if (copyRight != null) {
            stmt.bindString(14, copyRight);
        }
        stmt.bindLong(15, entity.musicType);
        stmt.bindLong(16, entity.createTime);
        // The boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(17, entity.isDownloaded ? 1L : 0L);
        String timeStr = entity.timeStr;
        if (timeStr != null) {
            stmt.bindString(18, timeStr);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement version does, for a raw Android SQLiteStatement; a
     * change to one overload must be made to the other too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBTemplateAudioInfo entity) {
        stmt.clearBindings();
        String index = entity.index;
        if (index != null) {
            stmt.bindString(1, index);
        }
        String categoryId = entity.categoryId;
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
        String categoryName = entity.categoryName;
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        stmt.bindLong(4, entity.categoryOrder);
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        String audioUrl = entity.audioUrl;
        if (audioUrl != null) {
            stmt.bindString(6, audioUrl);
        }
        String musicFilePath = entity.musicFilePath;
        if (musicFilePath != null) {
            stmt.bindString(7, musicFilePath);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.duration);
        String author = entity.author;
        if (author != null) {
            stmt.bindString(10, author);
        }
        String album = entity.album;
        if (album != null) {
            stmt.bindString(11, album);
        }
        String newFlag = entity.newFlag;
        if (newFlag != null) {
            stmt.bindString(12, newFlag);
        }
        stmt.bindLong(13, entity.order);
        String copyRight = entity.copyRight;
        if (copyRight != null) {
            stmt.bindString(14, copyRight);
        }
        stmt.bindLong(15, entity.musicType);
        stmt.bindLong(16, entity.createTime);
        stmt.bindLong(17, entity.isDownloaded ? 1L : 0L);
        String timeStr = entity.timeStr;
        if (timeStr != null) {
            stmt.bindString(18, timeStr);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset alone locates it; a NULL
        // column reads back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity and fills it through the three-argument readEntity, which can also
     * refill an existing instance in place.
     */
    @Override
    public DBTemplateAudioInfo readEntity(Cursor cursor, int offset) {
        DBTemplateAudioInfo entity = new DBTemplateAudioInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start in the cursor, so a row that has other columns
     * first still reads correctly. With offset 5, duration (ordinal 8) comes from column 13.
     */
    @Override
    public void readEntity(Cursor cursor, DBTemplateAudioInfo entity, int offset) {
        entity.index = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.categoryId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.categoryName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Primitive columns are declared NOT NULL, so they are read without the isNull check used
        // for the String columns.
        entity.categoryOrder = cursor.getInt(offset + 3);
        entity.coverUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.audioUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.musicFilePath = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.name = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.duration = cursor.getInt(offset + 8);
        entity.author = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.album = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.newFlag = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.order = cursor.getLong(offset + 12);
        entity.copyRight = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.musicType = cursor.getInt(offset + 14);
        entity.createTime = cursor.getLong(offset + 15);
        // bindValues writes 1 or 0, so any non-zero short means downloaded.
        entity.isDownloaded = cursor.getShort(offset + 16) != 0;
        entity.timeStr = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
    }

    /**
     * The key is the caller-supplied index, so the SQLite rowId is ignored and the entity is left
     * as it was after insert.
     */
    @Override
    protected final String updateKeyAfterInsert(DBTemplateAudioInfo entity, long rowId) {
        return entity.index;
    }

    /**
     * Returns null for a null entity rather than dereferencing it; hasKey below needs a non-null
     * entity.
     */
    @Override
    public String getKey(DBTemplateAudioInfo entity) {
        return entity != null ? entity.index : null;
    }

    /**
     * An entity whose index is null counts as having no key.
     */
    @Override
    public boolean hasKey(DBTemplateAudioInfo entity) {
        return entity.index != null;
    }

    /**
     * true tells AbstractDao that instances of this class may be filled in place, as the
     * three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
