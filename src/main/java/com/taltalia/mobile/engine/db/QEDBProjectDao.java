/*
 * Maps ProjectEntity objects to a 45-column SQLite table for greenDAO's AbstractDao: an integer
 * key, 29 nullable text columns, then 15 NOT NULL integer columns, the last three of which hold
 * booleans as 0 or 1. The base class drives it, writing rows through bindValues, loading them
 * through readEntity and storing a fresh row id through updateKeyAfterInsert. A negative _id means
 * the entity is not yet stored; readEntity produces -1 for a NULL key, and both bindValues
 * overloads, getKey and hasKey all apply the same >= 0 rule. Column position is shared by
 * createTable, the Properties ordinals, bind indexes and cursor offsets, so these change together.
 */
package com.taltalia.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "QEDB_PROJECT" table of ProjectEntity rows, written by hand in the form greenDAO's generator
 * gives (the generated file is not in the tree).
 */
public class QEDBProjectDao extends AbstractDao<ProjectEntity, Long> {

    /**
     * Used as the table name; it must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "QEDB_PROJECT";

    /**
     * Ordinal equals column position, so a field at ordinal n is read at cursor offset plus n and
     * bound at statement index n plus one; sourceInfo, at ordinal 29, is bound at 30 and read at
     * offset+29.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to the _ID column, which SQLite fills on insert
         * when slot 1 is left unbound.
         */
        public final static Property _id = new Property(0, long.class, "_id", true, "_ID");
        public final static Property Prj_url = new Property(1, String.class, "prj_url", false, "PRJ_URL");
        public final static Property Prj_name = new Property(2, String.class, "prj_name", false, "PRJ_NAME");
        /**
         * PrjName and Prj_name are separate properties on separate columns, PRJNAME and PRJ_NAME,
         * and each is bound and read on its own.
         */
        public final static Property PrjName = new Property(3, String.class, "prjName", false, "PRJNAME");
        public final static Property PrjExportUrl = new Property(4, String.class, "prjExportUrl", false, "PRJEXPORTURL");
        public final static Property ExportUrl = new Property(5, String.class, "exportUrl", false, "EXPORTURL");
        public final static Property PrjThumbnail = new Property(6, String.class, "prjThumbnail", false, "PRJTHUMBNAIL");
        public final static Property Thumbnail = new Property(7, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property ThumbPath = new Property(8, String.class, "thumbPath", false, "THUMBPATH");
        public final static Property Cover = new Property(9, String.class, "cover", false, "COVER");
        public final static Property CoverPath = new Property(10, String.class, "coverPath", false, "COVERPATH");
        public final static Property CoverUrl = new Property(11, String.class, "coverUrl", false, "COVERURL");
        public final static Property ExportCoverUrl = new Property(12, String.class, "exportCoverUrl", false, "EXPORTCOVERURL");
        public final static Property PrjVersion = new Property(13, String.class, "prjVersion", false, "PRJVERSION");
        public final static Property CreateTime = new Property(14, String.class, "createTime", false, "CREATETIME");
        /**
         * The constant Modify_time carries the field name modifyTime and the column MODIFYTIME, so
         * a query written against it filters the column bound at index 16.
         */
        public final static Property Modify_time = new Property(15, String.class, "modifyTime", false, "MODIFYTIME");
        public final static Property ModifiedTime = new Property(16, String.class, "modifiedTime", false, "MODIFIEDTIME");
        public final static Property UpdateTime = new Property(17, String.class, "updateTime", false, "UPDATETIME");
        public final static Property Timestamp = new Property(18, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property Title = new Property(19, String.class, "title", false, "TITLE");
        public final static Property VideoDesc = new Property(20, String.class, "videoDesc", false, "VIDEODESC");
        public final static Property ActivityData = new Property(21, String.class, "activityData", false, "ACTIVITYDATA");
        public final static Property Extra = new Property(22, String.class, "extra", false, "EXTRA");
        public final static Property UsedEffectTempId = new Property(23, String.class, "usedEffectTempId", false, "USEDEFFECTTEMPID");
        public final static Property VideoTemplateInfo = new Property(24, String.class, "videoTemplateInfo", false, "VIDEOTEMPLATEINFO");
        public final static Property Entrance = new Property(25, String.class, "entrance", false, "ENTRANCE");
        public final static Property FilePath = new Property(26, String.class, "filePath", false, "FILEPATH");
        public final static Property ProjectJson = new Property(27, String.class, "projectJson", false, "PROJECTJSON");
        public final static Property SlideData = new Property(28, String.class, "slideData", false, "SLIDEDATA");
        public final static Property SourceInfo = new Property(29, String.class, "sourceInfo", false, "SOURCEINFO");
        /**
         * From ordinal 30 on, every property type is primitive and its column is declared NOT
         * NULL.
         */
        public final static Property ClipCount = new Property(30, int.class, "clipCount", false, "CLIPCOUNT");
        public final static Property Duration = new Property(31, long.class, "duration", false, "DURATION");
        public final static Property Is_deleted = new Property(32, int.class, "isDeleted", false, "ISDELETED");
        public final static Property IsModified = new Property(33, int.class, "isModified", false, "ISMODIFIED");
        public final static Property StreamWidth = new Property(34, int.class, "streamWidth", false, "STREAMWIDTH");
        public final static Property StreamHeight = new Property(35, int.class, "streamHeight", false, "STREAMHEIGHT");
        public final static Property EditStatus = new Property(36, int.class, "editStatus", false, "EDITSTATUS");
        public final static Property CameraCode = new Property(37, int.class, "cameraCode", false, "CAMERACODE");
        public final static Property DurationLimit = new Property(38, int.class, "durationLimit", false, "DURATIONLIMIT");
        public final static Property ThemeType = new Property(39, int.class, "themeType", false, "THEMETYPE");
        public final static Property TodoCode = new Property(40, int.class, "todoCode", false, "TODOCODE");
        public final static Property ProjectType = new Property(41, int.class, "projectType", false, "PROJECTTYPE");
        /**
         * These booleans are stored as INTEGER holding 1 or 0, as bindValues writes them at
         * indexes 43 to 45.
         */
        public final static Property HasThemeData = new Property(42, boolean.class, "hasThemeData", false, "HASTHEMEDATA");
        public final static Property IsCopy = new Property(43, boolean.class, "isCopy", false, "ISCOPY");
        public final static Property IsDemo = new Property(44, boolean.class, "isDemo", false, "ISDEMO");
    }

    /**
     * Builds the DAO without a session; the two-argument form passes the owning session on to
     * AbstractDao.
     */
    public QEDBProjectDao(DaoConfig config) {
        super(config);
    }

    public QEDBProjectDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Writes the columns in Properties ordinal order; with ifNotExists true, the statement carries
     * IF NOT EXISTS, so a call on an existing table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the row ids of deleted rows, and the NOT NULL
        // numeric columns match the unconditional binds at indexes 31 to 45.
        db.execSQL("CREATE TABLE " + constraint + "\"QEDB_PROJECT\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"PRJ_URL\" TEXT, " +
                "\"PRJ_NAME\" TEXT, " +
                "\"PRJNAME\" TEXT, " +
                "\"PRJEXPORTURL\" TEXT, " +
                "\"EXPORTURL\" TEXT, " +
                "\"PRJTHUMBNAIL\" TEXT, " +
                "\"THUMBNAIL\" TEXT, " +
                "\"THUMBPATH\" TEXT, " +
                "\"COVER\" TEXT, " +
                "\"COVERPATH\" TEXT, " +
                "\"COVERURL\" TEXT, " +
                "\"EXPORTCOVERURL\" TEXT, " +
                "\"PRJVERSION\" TEXT, " +
                "\"CREATETIME\" TEXT, " +
                "\"MODIFYTIME\" TEXT, " +
                "\"MODIFIEDTIME\" TEXT, " +
                "\"UPDATETIME\" TEXT, " +
                "\"TIMESTAMP\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"VIDEODESC\" TEXT, " +
                "\"ACTIVITYDATA\" TEXT, " +
                "\"EXTRA\" TEXT, " +
                "\"USEDEFFECTTEMPID\" TEXT, " +
                "\"VIDEOTEMPLATEINFO\" TEXT, " +
                "\"ENTRANCE\" TEXT, " +
                "\"FILEPATH\" TEXT, " +
                "\"PROJECTJSON\" TEXT, " +
                "\"SLIDEDATA\" TEXT, " +
                "\"SOURCEINFO\" TEXT, " +
                "\"CLIPCOUNT\" INTEGER NOT NULL, " +
                "\"DURATION\" INTEGER NOT NULL, " +
                "\"ISDELETED\" INTEGER NOT NULL, " +
                "\"ISMODIFIED\" INTEGER NOT NULL, " +
                "\"STREAMWIDTH\" INTEGER NOT NULL, " +
                "\"STREAMHEIGHT\" INTEGER NOT NULL, " +
                "\"EDITSTATUS\" INTEGER NOT NULL, " +
                "\"CAMERACODE\" INTEGER NOT NULL, " +
                "\"DURATIONLIMIT\" INTEGER NOT NULL, " +
                "\"THEMETYPE\" INTEGER NOT NULL, " +
                "\"TODOCODE\" INTEGER NOT NULL, " +
                "\"PROJECTTYPE\" INTEGER NOT NULL, " +
                "\"HASTHEMEDATA\" INTEGER NOT NULL, " +
                "\"ISCOPY\" INTEGER NOT NULL, " +
                "\"ISDEMO\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a missing table raises an SQL error instead of being skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QEDB_PROJECT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from one entity; index n+1 receives the field of
     * Properties ordinal n, so the order here must follow the table's column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectEntity entity) {
        // Clearing first is required because the null strings below skip their bind; without it, a
        // slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // A negative _id marks an unsaved entity: slot 1 stays NULL so SQLite assigns the row id.
        // For example, _id -1 from readEntity's NULL mapping inserts under a new id, while zero
        // counts as a real key and is bound.
        if (entity._id >= 0) {
            stmt.bindLong(1, entity._id);
        }
        // Each null string is left unbound, which stores NULL, and readEntity maps NULL back to
        // null, so a null survives a round trip.
        String prj_url = entity.prj_url;
        if (prj_url != null) {
            stmt.bindString(2, prj_url);
        }
        String prj_name = entity.prj_name;
        if (prj_name != null) {
            stmt.bindString(3, prj_name);
        }
        String prjName = entity.prjName;
        if (prjName != null) {
            stmt.bindString(4, prjName);
        }
        String prjExportUrl = entity.prjExportUrl;
        if (prjExportUrl != null) {
            stmt.bindString(5, prjExportUrl);
        }
        String exportUrl = entity.exportUrl;
        if (exportUrl != null) {
            stmt.bindString(6, exportUrl);
        }
        String prjThumbnail = entity.prjThumbnail;
        if (prjThumbnail != null) {
            stmt.bindString(7, prjThumbnail);
        }
        String thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindString(8, thumbnail);
        }
        String thumbPath = entity.thumbPath;
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }
        String cover = entity.cover;
        if (cover != null) {
            stmt.bindString(10, cover);
        }
        String coverPath = entity.coverPath;
        if (coverPath != null) {
            stmt.bindString(11, coverPath);
        }
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(12, coverUrl);
        }
        String exportCoverUrl = entity.exportCoverUrl;
        if (exportCoverUrl != null) {
            stmt.bindString(13, exportCoverUrl);
        }
        String prjVersion = entity.prjVersion;
        if (prjVersion != null) {
            stmt.bindString(14, prjVersion);
        }
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(15, createTime);
        }
        // modifyTime and modifiedTime are distinct fields on distinct columns, bound at 16 and 17.
        String modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindString(16, modifyTime);
        }
        String modifiedTime = entity.modifiedTime;
        if (modifiedTime != null) {
            stmt.bindString(17, modifiedTime);
        }
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
        String timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindString(19, timestamp);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(20, title);
        }
        String videoDesc = entity.videoDesc;
        if (videoDesc != null) {
            stmt.bindString(21, videoDesc);
        }
        String activityData = entity.activityData;
        if (activityData != null) {
            stmt.bindString(22, activityData);
        }
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(23, extra);
        }
        String usedEffectTempId = entity.usedEffectTempId;
        if (usedEffectTempId != null) {
            stmt.bindString(24, usedEffectTempId);
        }
        String videoTemplateInfo = entity.videoTemplateInfo;
        if (videoTemplateInfo != null) {
            stmt.bindString(25, videoTemplateInfo);
        }
        String entrance = entity.entrance;
        if (entrance != null) {
            stmt.bindString(26, entrance);
        }
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(27, filePath);
        }
        // projectJson, like the other text fields, is stored whole as TEXT; nothing here checks
        // its length or format.
        String projectJson = entity.projectJson;
        if (projectJson != null) {
            stmt.bindString(28, projectJson);
        }
        String slideData = entity.slideData;
        if (slideData != null) {
            stmt.bindString(29, slideData);
        }
        // sourceInfo is the last text column, and slot 30 is the last index that may be left NULL.
        String sourceInfo = entity.sourceInfo;
        if (sourceInfo != null) {
            stmt.bindString(30, sourceInfo);
        }
        // Numeric fields are bound on every call with no null test, matching their NOT NULL
        // columns; bindLong receives each int widened to long.
        stmt.bindLong(31, entity.clipCount);
        // duration is the only numeric column read back with getLong; the other numeric columns
        // are read with getInt.
        stmt.bindLong(32, entity.duration);
        stmt.bindLong(33, entity.isDeleted);
        stmt.bindLong(34, entity.isModified);
        stmt.bindLong(35, entity.streamWidth);
        stmt.bindLong(36, entity.streamHeight);
        stmt.bindLong(37, entity.editStatus);
        stmt.bindLong(38, entity.cameraCode);
        stmt.bindLong(39, entity.durationLimit);
        stmt.bindLong(40, entity.themeType);
        stmt.bindLong(41, entity.todoCode);
        stmt.bindLong(42, entity.projectType);
        // Booleans are written as 1L or 0L; readEntity treats any nonzero value as true.
        stmt.bindLong(43, entity.hasThemeData ? 1L : 0L);
        stmt.bindLong(44, entity.isCopy ? 1L : 0L);
        stmt.bindLong(45, entity.isDemo ? 1L : 0L);
    }

    /**
     * Same mapping for the platform SQLiteStatement, which greenDAO uses when the underlying
     * statement is a standard SQLite one; any change to one body must be made to the other, or
     * rows will differ by path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectEntity entity) {
        // Clearing here has the same reason as in the other overload: skipped slots must read as
        // NULL.
        stmt.clearBindings();
        // The >= 0 test must agree with getKey and hasKey, so an entity they treat as keyless
        // never writes its _id.
        if (entity._id >= 0) {
            stmt.bindLong(1, entity._id);
        }
        String prj_url = entity.prj_url;
        if (prj_url != null) {
            stmt.bindString(2, prj_url);
        }
        String prj_name = entity.prj_name;
        if (prj_name != null) {
            stmt.bindString(3, prj_name);
        }
        String prjName = entity.prjName;
        if (prjName != null) {
            stmt.bindString(4, prjName);
        }
        String prjExportUrl = entity.prjExportUrl;
        if (prjExportUrl != null) {
            stmt.bindString(5, prjExportUrl);
        }
        String exportUrl = entity.exportUrl;
        if (exportUrl != null) {
            stmt.bindString(6, exportUrl);
        }
        String prjThumbnail = entity.prjThumbnail;
        if (prjThumbnail != null) {
            stmt.bindString(7, prjThumbnail);
        }
        String thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindString(8, thumbnail);
        }
        String thumbPath = entity.thumbPath;
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }
        String cover = entity.cover;
        if (cover != null) {
            stmt.bindString(10, cover);
        }
        String coverPath = entity.coverPath;
        if (coverPath != null) {
            stmt.bindString(11, coverPath);
        }
        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(12, coverUrl);
        }
        String exportCoverUrl = entity.exportCoverUrl;
        if (exportCoverUrl != null) {
            stmt.bindString(13, exportCoverUrl);
        }
        String prjVersion = entity.prjVersion;
        if (prjVersion != null) {
            stmt.bindString(14, prjVersion);
        }
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(15, createTime);
        }
        String modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindString(16, modifyTime);
        }
        String modifiedTime = entity.modifiedTime;
        if (modifiedTime != null) {
            stmt.bindString(17, modifiedTime);
        }
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
        String timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindString(19, timestamp);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(20, title);
        }
        String videoDesc = entity.videoDesc;
        if (videoDesc != null) {
            stmt.bindString(21, videoDesc);
        }
        String activityData = entity.activityData;
        if (activityData != null) {
            stmt.bindString(22, activityData);
        }
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(23, extra);
        }
        String usedEffectTempId = entity.usedEffectTempId;
        if (usedEffectTempId != null) {
            stmt.bindString(24, usedEffectTempId);
        }
        String videoTemplateInfo = entity.videoTemplateInfo;
        if (videoTemplateInfo != null) {
            stmt.bindString(25, videoTemplateInfo);
        }
        String entrance = entity.entrance;
        if (entrance != null) {
            stmt.bindString(26, entrance);
        }
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(27, filePath);
        }
        String projectJson = entity.projectJson;
        if (projectJson != null) {
            stmt.bindString(28, projectJson);
        }
        String slideData = entity.slideData;
        if (slideData != null) {
            stmt.bindString(29, slideData);
        }
        String sourceInfo = entity.sourceInfo;
        if (sourceInfo != null) {
            stmt.bindString(30, sourceInfo);
        }
        // Indexes 31 to 42 carry the twelve integer fields in ordinal order, from clipCount at 31
        // through projectType at 42.
        stmt.bindLong(31, entity.clipCount);
        stmt.bindLong(32, entity.duration);
        stmt.bindLong(33, entity.isDeleted);
        stmt.bindLong(34, entity.isModified);
        stmt.bindLong(35, entity.streamWidth);
        stmt.bindLong(36, entity.streamHeight);
        stmt.bindLong(37, entity.editStatus);
        stmt.bindLong(38, entity.cameraCode);
        stmt.bindLong(39, entity.durationLimit);
        stmt.bindLong(40, entity.themeType);
        stmt.bindLong(41, entity.todoCode);
        stmt.bindLong(42, entity.projectType);
        // Indexes 43 to 45 end the row; 45 is also the table's column count.
        stmt.bindLong(43, entity.hasThemeData ? 1L : 0L);
        stmt.bindLong(44, entity.isCopy ? 1L : 0L);
        stmt.bindLong(45, entity.isDemo ? 1L : 0L);
    }

    /**
     * Returns the key column at offset and maps NULL to null, whereas readEntity stores -1 on the
     * entity for the same case.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds a fresh entity and fills it through the three-argument form, so all column mapping
     * lives in one place.
     */
    @Override
    public ProjectEntity readEntity(Cursor cursor, int offset) {
        ProjectEntity entity = new ProjectEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Offset is the cursor index of _ID, so one row can be read from a wider result; with offset
     * 5, for example, title (ordinal 19) comes from column 24.
     */
    @Override
    public void readEntity(Cursor cursor, ProjectEntity entity, int offset) {
        // NULL becomes -1, the value that getKey, hasKey and bindValues treat as no key.
        entity._id = cursor.isNull(offset + 0) ? -1 : cursor.getLong(offset + 0);
        // Text columns at offset+1 through offset+29 keep NULL as null, and an empty string stays
        // empty.
        entity.prj_url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.prj_name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.prjName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.prjExportUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.exportUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.prjThumbnail = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.thumbnail = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.thumbPath = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.cover = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.coverPath = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.coverUrl = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.exportCoverUrl = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.prjVersion = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.createTime = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.modifyTime = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.modifiedTime = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.updateTime = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.timestamp = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.title = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.videoDesc = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.activityData = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.extra = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.usedEffectTempId = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.videoTemplateInfo = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.entrance = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.filePath = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.projectJson = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.slideData = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.sourceInfo = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        // Numeric columns are NOT NULL, so they are read without a NULL test.
        entity.clipCount = cursor.getInt(offset + 30);
        entity.duration = cursor.getLong(offset + 31);
        entity.isDeleted = cursor.getInt(offset + 32);
        entity.isModified = cursor.getInt(offset + 33);
        entity.streamWidth = cursor.getInt(offset + 34);
        entity.streamHeight = cursor.getInt(offset + 35);
        entity.editStatus = cursor.getInt(offset + 36);
        entity.cameraCode = cursor.getInt(offset + 37);
        entity.durationLimit = cursor.getInt(offset + 38);
        entity.themeType = cursor.getInt(offset + 39);
        entity.todoCode = cursor.getInt(offset + 40);
        entity.projectType = cursor.getInt(offset + 41);
        // Booleans are read through getShort and compared to zero: 1 gives true, 0 gives false,
        // and any other nonzero stored value also gives true.
        entity.hasThemeData = cursor.getShort(offset + 42) != 0;
        entity.isCopy = cursor.getShort(offset + 43) != 0;
        // isDemo at offset+44 is the last column a row supplies, so the cursor must hold at least
        // offset+45 columns.
        entity.isDemo = cursor.getShort(offset + 44) != 0;
    }

    /**
     * Stores SQLite's new row id on the entity, so that getKey and hasKey treat it as stored from
     * then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(ProjectEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    /**
     * A null entity or a negative _id gives null: _id -1 returns null, while _id 0 returns 0.
     */
    @Override
    public Long getKey(ProjectEntity entity) {
        return entity != null ? (entity._id >= 0 ? entity._id : null) : null;
    }

    /**
     * True for any _id of zero or more, including after updateKeyAfterInsert has set it.
     */
    @Override
    public boolean hasKey(ProjectEntity entity) {
        return entity._id >= 0;
    }

    /**
     * Returning true tells AbstractDao the entity may be changed in place, so it can write keys
     * back into objects, for example through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
