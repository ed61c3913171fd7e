/*
 * Maps QETemplatePackage objects to rows of the "TemplatePackage" SQLite table for greenDAO. The
 * Properties list, the column order in createTable, the parameter indexes in both bindValues
 * methods and the reads in readKey and readEntity all share one numbering: property ordinal n is
 * cursor column offset+n and statement parameter n+1. createTable and dropTable are static and are
 * called from DaoMaster when tables are built or rebuilt. The instance methods run inside the
 * DaoSession2 that owns this DAO. Changing one column means changing all of these places together.
 */
package com.taltalia.mobile.templatex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "TemplatePackage". */
public class QETemplatePackageDao extends org.greenrobot.greendao.AbstractDao<QETemplatePackage, Long> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties class by reflection, so their names
     * must stay as they are.
     */
    public static final String TABLENAME = "TemplatePackage";

    /** Properties mapped to the table's columns. */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, property name, primary key flag, column name);
         * ordinal 0 is the only key, and its column is the INTEGER PRIMARY KEY that aliases
         * SQLite's rowid.
         */
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property GroupCode = new Property(1, String.class, "groupCode", false, "groupCode");
        public static final Property Appmaxcode = new Property(2, String.class, "appmaxcode", false, "appmaxcode");
        public static final Property Appmincode = new Property(3, String.class, "appmincode", false, "appmincode");
        public static final Property Banner = new Property(4, String.class, "banner", false, "banner");
        public static final Property Channel = new Property(5, String.class, "channel", false, "channel");
        public static final Property Extend = new Property(6, String.class, "extend", false, "extend");
        public static final Property Icon = new Property(7, String.class, "icon", false, "icon");
        public static final Property Intro = new Property(8, String.class, "intro", false, "intro");
        public static final Property Lang = new Property(9, String.class, "lang", false, "lang");
        public static final Property Model = new Property(10, String.class, "model", false, "model");
        /**
         * From here on, the int and long properties are Java primitives; their columns are NOT
         * NULL, and they are bound and read without null checks.
         */
        public static final Property Newcount = new Property(11, int.class, "newcount", false, "newcount");
        public static final Property OrderNo = new Property(12, int.class, "orderNo", false, "orderNo");
        public static final Property Platform = new Property(13, int.class, "platform", false, "platform");
        public static final Property PublishTime = new Property(14, long.class, "publishTime", false, "publishTime");
        public static final Property PublishType = new Property(15, String.class, "publishType", false, "publishType");
        public static final Property Size = new Property(16, int.class, "size", false, "size");
        public static final Property State = new Property(17, int.class, "state", false, "state");
        public static final Property TagIds = new Property(18, String.class, "tagIds", false, "tagIds");
        public static final Property Title = new Property(19, String.class, "title", false, "title");
        public static final Property Expiretime = new Property(20, long.class, "expiretime", false, "expiretime");
        public static final Property Event = new Property(21, String.class, "event", false, "event");
        public static final Property ShowEditFlag = new Property(22, int.class, "showEditFlag", false, "showEditFlag");
        /**
         * Ordinal 23 is the last, so a full row spans 24 columns and 24 statement parameters.
         */
        public static final Property FlagForGroup = new Property(23, int.class, "flagForGroup", false, "flagForGroup");
    }

    /**
     * Built by DaoSession2 with a config cloned for that session, so its identity scope belongs to
     * that session alone.
     */
    public QETemplatePackageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists;
        // OpenHelper.onCreate passes false, which is only reached for a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are quoted and listed in ordinal order; AUTOINCREMENT makes SQLite pick a
        // new _id for each row inserted with a NULL key and never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"TemplatePackage\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"groupCode\" TEXT," + // 1: groupCode
                "\"appmaxcode\" TEXT," + // 2: appmaxcode
                "\"appmincode\" TEXT," + // 3: appmincode
                "\"banner\" TEXT," + // 4: banner
                "\"channel\" TEXT," + // 5: channel
                "\"extend\" TEXT," + // 6: extend
                "\"icon\" TEXT," + // 7: icon
                "\"intro\" TEXT," + // 8: intro
                "\"lang\" TEXT," + // 9: lang
                "\"model\" TEXT," + // 10: model
                "\"newcount\" INTEGER NOT NULL ," + // 11: newcount
                "\"orderNo\" INTEGER NOT NULL ," + // 12: orderNo
                "\"platform\" INTEGER NOT NULL ," + // 13: platform
                "\"publishTime\" INTEGER NOT NULL ," + // 14: publishTime
                "\"publishType\" TEXT," + // 15: publishType
                "\"size\" INTEGER NOT NULL ," + // 16: size
                "\"state\" INTEGER NOT NULL ," + // 17: state
                "\"tagIds\" TEXT," + // 18: tagIds
                "\"title\" TEXT," + // 19: title
                "\"expiretime\" INTEGER NOT NULL ," + // 20: expiretime
                "\"event\" TEXT," + // 21: event
                "\"showEditFlag\" INTEGER NOT NULL ," + // 22: showEditFlag
                "\"flagForGroup\" INTEGER NOT NULL );"); // 23: flagForGroup
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // The quoted name matches createTable; with ifExists false, dropping a table that is not
        // there raises an SQLite error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TemplatePackage\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement for insert or update; the parameter index is the property
     * ordinal plus one, e.g. groupCode (ordinal 1) goes to parameter 2 and flagForGroup (ordinal
     * 23) to parameter 24.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QETemplatePackage entity) {
        // Statements are reused, so clearing first makes every skipped null field go in as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long entity_id = entity.get_id();
        // A null _id leaves the key parameter NULL, so SQLite assigns the next id on insert.
        if (entity_id != null) {
            stmt.bindLong(1, entity_id);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(2, groupCode);
        }
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(3, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(4, appmincode);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(6, channel);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(7, extend);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(9, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(10, lang);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(11, model);
        }
        // Primitive getters cannot return null, so these values go straight into the NOT NULL
        // columns.
        stmt.bindLong(12, entity.getNewcount());
        stmt.bindLong(13, entity.getOrderNo());
        stmt.bindLong(14, entity.getPlatform());
        // publishTime is a long and uses the full 64-bit range of bindLong; the int fields above
        // widen to long without change.
        stmt.bindLong(15, entity.getPublishTime());
 
        String publishType = entity.getPublishType();
        if (publishType != null) {
            stmt.bindString(16, publishType);
        }
        stmt.bindLong(17, entity.getSize());
        stmt.bindLong(18, entity.getState());
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            stmt.bindString(19, tagIds);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(20, title);
        }
        // expiretime is the second long field and, like publishTime, is bound unconditionally.
        stmt.bindLong(21, entity.getExpiretime());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(22, event);
        }
        stmt.bindLong(23, entity.getShowEditFlag());
        stmt.bindLong(24, entity.getFlagForGroup());
    }

    /**
     * Same binding as the SQLiteStatement version, done through greenDAO's Database abstraction;
     * the two overloads must change in step, or inserts through one path will write different
     * columns than the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, QETemplatePackage entity) {
        // Clearing resets parameters left over from the previous entity, exactly as in the other
        // overload.
        databaseStatement.clearBindings();
 
        Long entity_id = entity.get_id();
        if (entity_id != null) {
            databaseStatement.bindLong(1, entity_id);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            databaseStatement.bindString(2, groupCode);
        }
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            databaseStatement.bindString(3, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            databaseStatement.bindString(4, appmincode);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            databaseStatement.bindString(5, banner);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            databaseStatement.bindString(6, channel);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            databaseStatement.bindString(7, extend);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            databaseStatement.bindString(8, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            databaseStatement.bindString(9, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            databaseStatement.bindString(10, lang);
        }
 
        String model = entity.getModel();
        if (model != null) {
            databaseStatement.bindString(11, model);
        }
        databaseStatement.bindLong(12, entity.getNewcount());
        databaseStatement.bindLong(13, entity.getOrderNo());
        databaseStatement.bindLong(14, entity.getPlatform());
        databaseStatement.bindLong(15, entity.getPublishTime());
 
        String publishType = entity.getPublishType();
        if (publishType != null) {
            databaseStatement.bindString(16, publishType);
        }
        databaseStatement.bindLong(17, entity.getSize());
        databaseStatement.bindLong(18, entity.getState());
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            databaseStatement.bindString(19, tagIds);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            databaseStatement.bindString(20, title);
        }
        databaseStatement.bindLong(21, entity.getExpiretime());
 
        String event = entity.getEvent();
        if (event != null) {
            databaseStatement.bindString(22, event);
        }
        databaseStatement.bindLong(23, entity.getShowEditFlag());
        // Parameter 24 is the last placeholder; each placeholder from 1 to 24 is either bound here
        // or left NULL by clearBindings.
        databaseStatement.bindLong(24, entity.getFlagForGroup());
    }

    /**
     * Reads only the key column at offset, which greenDAO uses to look for an already loaded
     * entity in the identity scope before reading the whole row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QETemplatePackage readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor and is non-zero when the
        // row is part of a wider result; column offset+n feeds constructor argument n, so the
        // constructor's parameter order must match the Properties ordinals. For offset 5, title
        // (ordinal 19) comes from cursor column 24.
        QETemplatePackage entity = new QETemplatePackage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appmaxcode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appmincode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // banner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // channel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extend
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // intro
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lang
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // model
            cursor.getInt(offset + 11), // newcount
            cursor.getInt(offset + 12), // orderNo
            cursor.getInt(offset + 13), // platform
            cursor.getLong(offset + 14), // publishTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // publishType
            cursor.getInt(offset + 16), // size
            cursor.getInt(offset + 17), // state
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tagIds
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // title
            cursor.getLong(offset + 20), // expiretime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // event
            cursor.getInt(offset + 22), // showEditFlag
            cursor.getInt(offset + 23) // flagForGroup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QETemplatePackage entity, int offset) {
        // Overwrites every field of an existing entity from the row, refreshing that instance in
        // place rather than creating a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppmaxcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppmincode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtend(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntro(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLang(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check for the primitive columns: they are declared NOT NULL, so every row in
        // this table holds a value there.
        entity.setNewcount(cursor.getInt(offset + 11));
        entity.setOrderNo(cursor.getInt(offset + 12));
        entity.setPlatform(cursor.getInt(offset + 13));
        entity.setPublishTime(cursor.getLong(offset + 14));
        entity.setPublishType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSize(cursor.getInt(offset + 16));
        entity.setState(cursor.getInt(offset + 17));
        entity.setTagIds(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpiretime(cursor.getLong(offset + 20));
        entity.setEvent(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShowEditFlag(cursor.getInt(offset + 22));
        entity.setFlagForGroup(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QETemplatePackage entity, long rowId) {
        // SQLite returns the rowid of the inserted row; because _id is an INTEGER PRIMARY KEY it
        // equals the new _id, and storing it lets later update or delete calls find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QETemplatePackage entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new row id back through updateKeyAfterInsert
        // after an insert.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(QETemplatePackage entity) {
        // Expects a non-null entity; true means _id is set, whether from a load, an earlier insert
        // or the caller.
        return entity.get_id() != null;
    }

}
